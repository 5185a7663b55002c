/*
 * loadImageIfNecessary runs from setImageUrl and from every onLayout. It compares the url with the
 * current container's url, so repeated layouts do not restart the same load. The container is the
 * only load state: a new url replaces it, and an empty url or detaching cancels and clears it.
 * setDefaultImageResId has to be called before setImageUrl for the default to show during the
 * first load.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * Image view that shows the image at a URL through an ImageLoader, sized to the view once it is
 * laid out. The default image shows while the image loads and when the URL is empty.
 */
public class NetworkImageView extends ImageView {
    private String url;
    private int defaultImageId;
    private ImageLoader imageLoader;
    /**
     * The load for the current url, either in flight or finished; null when there is none.
     */
    private ImageLoader.ImageContainer imageContainer;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The loader must stay the same for the view's lifetime; an empty url shows the default image.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        // false because this is not a layout pass, so an immediate result is applied directly.
        loadImageIfNecessary(false);
    }

    public String getImageUrl() {
        return url;
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        LayoutParams params = getLayoutParams();
        boolean wrapWidth = params != null && params.width == LayoutParams.WRAP_CONTENT;
        boolean wrapHeight = params != null && params.height == LayoutParams.WRAP_CONTENT;
        // Not laid out yet and not sized by its content: onLayout loads it later.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }
        // The same url as the current load means nothing is restarted.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(url)) {
                return;
            }
            imageContainer.cancelRequest();
            // The default image shows while the new url loads.
            setDefaultImageOrNull();
        }
        // Example: a width of 300 with wrap_content height gives limits 300 × 0; a wrapped side
        // passes 0 rather than its current size.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        imageContainer = imageLoader.displayImage(url, new ImageLoader.ImageCallback() {
            @Override
            public void onFailure(BaseException exception) {
            }

            @Override
            public void onImageReady(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // No layout request from inside a layout pass: the image is set on the next frame.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onImageReady(response, false);
                        }
                    });
                    return;
                }
                // A null bitmap shows the default image if one is set and otherwise leaves the
                // current drawable.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                } else if (defaultImageId != 0) {
                    setImageResource(defaultImageId);
                }
            }
        }, maxWidth, maxHeight, getScaleType());
    }

    private void setDefaultImageOrNull() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // true marks a layout pass, so an immediate image is posted instead of being set here.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // A recycled view must not receive the image of its old url.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
