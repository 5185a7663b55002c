/*
 * Fills an Android notification with a layout chosen by the message's actionType. NORMAL, TEXT,
 * EXPANDED and IMAGE_LIST get custom RemoteViews, while INBOX and BIG_PICTURE use the platform
 * styles through a Builder. setBuilderContent and setNotificationContent map actionType to a
 * NotifyStyle ordinal and dispatch to the view builders. Those builders share setLargeIconView,
 * bindActionButtons, getAppTitle and createPendingIntent. Every clickable area sends a broadcast
 * carrying the message id and a url, and each gets its own request code. Resource names, intent
 * keys and log texts all come from decodeString over ENCODED, so the table and every argument
 * passed to it must stay in step.
 */
package com.huawei.android.pushselfshow.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.message.SelfShowMessage;
import com.huawei.android.pushselfshow.utils.PushUtils;
import com.huawei.android.pushselfshow.utils.ResourceUtils;
import com.huawei.android.pushselfshow.utils.bitmap.BitmapUtils;

import java.security.SecureRandom;
import java.util.Date;

public class NotificationContentHelper {
    /**
     * decodeString walks this table as a running sum, and other code indexes it directly to get
     * decodeString's arguments. Changing one entry can therefore alter several strings.
     */
    private static final byte[] ENCODED = {57, -8, 106, 93, 6, -12, -71, 73, 10, -83, 78, 7, -9, 0, 14, -17, 22, -22, 1, 10,
            -7, 18, -6, -15, 20, 1, -19, 17, -19, 3, 7, -2, -8, 16, -1, -6, -12, 11, 0, -13, 3, 18, -6, -3, 5, -9, -4,
            17, -19, 3, 19, -1, 0, -5, -1, 5, 33, 5, -11, -3, 3, -6, -2, 19, -11, 6, -1, -78, 65, 3, 0, -17, 33, 5, -13,
            -7, 0, 15, -7, 5, -2, -11, -9, 10, -6, 12, -1, 5, -20, 13, -11, 24, -10, 6, -1, -11, 11, -8, -7, 15, -7, 5,
            -2, -11, -9, 13, -11, 24, -10, 6, -1, -60, 15, -7, 5, -2, -11, -9, 13, -11, 24, -10, 6, -1, -61, 15, -7, 5,
            -2, -11, -9, 13, -11, 24, -10, 6, -1, -64, 15, -7, 5, -2, -11, -9, 13, -11, 24, -10, 6, -1, -66, -2, 15,
            -36, 21, 9, -10, 5, 5, -7, -30, 37, 6, -15, 9, 6, -72, 70, -13, 12, 4, -16, 14, 1, -49, 44, -11, 1, -43,
            -11, 7, 8, -37, 23, -2, 1, 12, -50, 50, -6, -78, 69, 13, 0, -3, 3, 1, 5, -11, -3, 19, -48, 27, -13, 14, -16,
            -2, 11, -7, -69, 66, 7, 11, -7, -12, 15, -80, 83, 2, -18, 0, 2, 14, 0, 9, -3, -6, 8, -41, 50, -6, -15, 19,
            -4, 7, -2, -8, 17, -7, -6, 15, -7, 5, -2, -11, -9, 3, 19, -1, 0, -5, -1, 5, -20, 13, -11, 24, -10, 6, -1,
            13, -10, 14, -3, -6, -5, 37, -2, -11, -21, 18, 7, -6, -19, 21, 7, 8, -43, 35, -8, -5, -11, 24, -10, 6, -1,
            -6, -12, 11, 0, -3, -6, 12, -1, -9, -2, 1, 12, -21, 3, 18, -6, -6, 12, -1, -3, 5, -9, -4, 17, -19, 10, -6,
            12, -1, 5, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 51, 13, -10, 14, -3, -6, -5, -54, 66, 5, -2, -11, -58,
            59, 5, 6, -15, 9, 6, -70, 21, 9, -3, -6, 8};
    /**
     * Not final, but only read. It forms decodeString arguments, for example mask & 0xb8 is 32 and
     * mask | 0x85 is 229 when mask is 96.
     */
    private static int mask = 96;

    /**
     * Applies the layout selected by pushMsg.actionType to builder. Returns builder unchanged when
     * context, builder or pushMsg is null. Returns null when the BIG_PICTURE or IMAGE_LIST image
     * cannot be downloaded, so callers must treat null as "do not show".
     */
    public static Notification.Builder setBuilderContent(Context context, Notification.Builder builder, int messageId, SelfShowMessage pushMsg, Bitmap icon) {
        // Logs before the null checks, so the entry is written even for input that is then
        // rejected.
        PushLog.debug(decodeString(ENCODED[154], 261, ENCODED[175] + 1), decodeString(ENCODED[77], ENCODED[326], -ENCODED[178]));
        if (null == context || null == builder || null == pushMsg) {
            return builder;
        }
        NotifyStyle style = NotifyStyle.DEFAULT;
        // An actionType outside the enum range falls back to DEFAULT, which leaves the builder
        // untouched.
        if (pushMsg.actionType >= 0 && pushMsg.actionType < NotifyStyle.values().length) {
            // values() lists the constants in ordinal order, so actionType is read as an ordinal.
            // Reordering NotifyStyle changes which layout each message gets.
            style = NotifyStyle.values()[pushMsg.actionType];
        }
        // SIMPLE is a NotifyStyle constant with no case here, so it falls to default and the
        // builder is returned unchanged.
        switch (style) {
            case NORMAL:
                builder.setContent(createDefaultView(context, messageId, icon, pushMsg));
                break;
            case TEXT:
                // TEXT is served by createImageListView, which adds one image per feedbackTexts
                // url.
                builder.setContent(createImageListView(context, messageId, icon, pushMsg));
                break;
            case INBOX:
                // INBOX has no failure path. The builder is returned even when applyInboxStyle set
                // nothing.
                applyInboxStyle(context, builder, messageId, icon, pushMsg);
                break;
            case BIG_PICTURE:
                if (!applyBigPictureStyle(context, builder, messageId, icon, pushMsg)) {
                    return null;
                }
                break;
            case EXPANDED:
                builder.setContent(createExpandedView(context, messageId, icon, pushMsg));
                break;
            case IMAGE_LIST:
                // This layout gets no action button and no title or body text, only the downloaded
                // image.
                RemoteViews view = createLargeImageView(context, icon, pushMsg);
                if (null != view) {
                    builder.setContent(view);
                    break;
                }
                return null;
            default:
                break;
        }
        return builder;
    }

    /**
     * Sets notification.contentView for the styles that work through a plain Notification. INBOX
     * and BIG_PICTURE need a Builder, so they fall to default here and keep the existing view.
     * Returns null for IMAGE_LIST when no image could be loaded.
     */
    public static Notification setNotificationContent(Context context, Notification notification, int messageId, SelfShowMessage pushMsg, Bitmap icon) {
        // Unlike setBuilderContent, context is not checked here. The view builders call
        // context.getPackageName without a check, so NORMAL, TEXT, EXPANDED and IMAGE_LIST need a
        // non-null context.
        if (!(null == notification || null == pushMsg)) {
            NotifyStyle style = NotifyStyle.DEFAULT;
            if (pushMsg.actionType >= 0 && pushMsg.actionType < NotifyStyle.values().length) {
                style = NotifyStyle.values()[pushMsg.actionType];
            }
            switch (style) {
                case NORMAL:
                    notification.contentView = createDefaultView(context, messageId, icon, pushMsg);
                    break;
                case TEXT:
                    notification.contentView = createImageListView(context, messageId, icon, pushMsg);
                    break;
                case EXPANDED:
                    notification.contentView = createExpandedView(context, messageId, icon, pushMsg);
                    break;
                case IMAGE_LIST:
                    RemoteViews views = createLargeImageView(context, icon, pushMsg);
                    if (null != views) {
                        notification.contentView = views;
                        break;
                    }
                    return null;
                default:
                    break;
            }
        }
        // A null notification or pushMsg is returned exactly as given.
        return notification;
    }

    // Decodes a string from the encoded table.
    private static String decodeString(int length, int start, int offset) {
        byte[] src = ENCODED;
        // index starts at -1 and is incremented first, so the first char lands in slot 0.
        int index = -1;
        // position is also incremented before each read, so the first entry added is ENCODED[start
        // + 5].
        int position = start + 4;
        // The first char is offset + 35, and each later char adds the next entry. For example, a
        // first value of 100 with entries 2 and -3 gives 100, 102, 99.
        int value = offset + 35;
        // The output has 36 - length chars. A length of 36 gives an empty array, and the first
        // store throws. A larger length makes the array creation throw.
        int size = 36 - length;
        char[] chars = new char[size];
        int last = size - 1;
        if (src == null) {
            value = last + value;
        }
        while (true) {
            index++;
            position++;
            // The cast keeps only the low 16 bits, so a negative running sum wraps to a high code
            // unit.
            chars[index] = (char) value;
            if (index == last) {
                return new String(chars).intern();
            }
            value += src[position];
        }
    }

    /**
     * url travels as an extra. The intent is bound to this package and flagged with 32,
     * FLAG_INCLUDE_STOPPED_PACKAGES, so a stopped app still receives the click.
     */
    private static PendingIntent createPendingIntent(Context context, int messageId, String url) {
        // setPackage limits delivery to this app's own receivers, and the action string is decoded
        // from the table.
        Intent intent = new Intent(decodeString(ENCODED[13], ENCODED[13] | 0x137, -ENCODED[137])).setPackage(context.getPackageName()).setFlags(32);
        // The message id and the url are the only data the receiver gets. It must read them under
        // the same decoded key names.
        intent.putExtra(decodeString(ENCODED[202] + 1, (ENCODED[202] + 1) | 0xa3, 75), messageId);
        intent.putExtra(decodeString(ENCODED[202] + 1, 219, -ENCODED[137]), url);
        // Extras do not count when PendingIntents are matched, but request codes do. Mixing in a
        // random int and the time gives each button its own code, so FLAG_UPDATE_CURRENT
        // (134217728) cannot overwrite the url of an earlier button.
        int requestKey = (((context.getPackageName() + url) + new SecureRandom().nextInt()) + new Date().toString()).hashCode();
        PushLog.debug(decodeString(ENCODED[154], 261, ENCODED[175] + 1), decodeString(ENCODED[11], 146, ENCODED[191] - 1) + requestKey);
        return PendingIntent.getBroadcast(context, requestKey, intent, 134217728);
    }

    /**
     * The icon and the button are bound before the texts. The title comes from getAppTitle, and
     * the body from pageTitle.
     */
    private static RemoteViews createDefaultView(Context context, int id, Bitmap bitmap, SelfShowMessage pushMsg) {
        // The layout is found through getLayoutId, while its child views are found through
        // getViewId. Both take decoded resource names.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceUtils.getLayoutId(context, decodeString(ENCODED[16], 133, ENCODED[191])));
        setLargeIconView(context, bitmap, remoteViews);
        bindActionButtons(context, id, remoteViews, pushMsg);
        // The title and the body come from different fields. A non-empty pageDesc becomes the
        // title, and pageTitle, which may be null, becomes the body.
        remoteViews.setTextViewText(ResourceUtils.getViewId(context, decodeString(31, 90, 81)), getAppTitle(context, pushMsg));
        remoteViews.setTextViewText(ResourceUtils.getViewId(context, decodeString(mask & 0xb8, mask & 0xb8 | 0xc2, 81)), pushMsg.pageTitle);
        return remoteViews;
    }

    /**
     * Returns null, not a text-only view, when subActionValue is empty or its download fails. The
     * caller then drops the notification.
     */
    private static RemoteViews createLargeImageView(Context context, Bitmap icon, SelfShowMessage pushMsg) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceUtils.getResourceId(context, decodeString(-ENCODED[160], 276, ENCODED[7]), decodeString(ENCODED[16], ENCODED[16] | 0x48, ENCODED[191])));
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pushMsg.subActionValue)) {
            // downloadBitmap returns the bitmap directly, so the notification is not built until
            // the download ends.
            bitmap = new BitmapUtils().downloadBitmap(context, pushMsg.subActionValue);
        }
        if (null == bitmap) {
            return null;
        }
        // 0 is View.VISIBLE. The image view is only revealed once a bitmap exists.
        remoteViews.setViewVisibility(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(29, mask | 0x85, -ENCODED[318])), 0);
        remoteViews.setImageViewBitmap(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(29, mask | 0x85, -ENCODED[318])), bitmap);
        return remoteViews;
    }

    /**
     * A non-empty pageDesc wins over the app label, and null inputs give "". This keeps
     * setTextViewText from receiving null.
     */
    private static String getAppTitle(Context context, SelfShowMessage pushMsg) {
        if (null == context || null == pushMsg) {
            return "";
        }
        if (!TextUtils.isEmpty(pushMsg.pageDesc)) {
            return pushMsg.pageDesc;
        }
        // Reads the label through its resource id. An app whose label is not a resource has
        // labelRes 0, which getString cannot resolve.
        return context.getResources().getString(context.getApplicationInfo().labelRes);
    }

    /**
     * Wires only the first button, and only for NORMAL, SIMPLE and TEXT. Both buttonTitles[0] and
     * buttonIcons[0] must be non-empty, and buttonIcons[0] is the url sent on click. buttonTitles
     * must be non-null with at least one entry.
     */
    private static void bindActionButtons(Context context, int messageId, RemoteViews remoteViews, SelfShowMessage pushMsg) {
        if (null == context || null == remoteViews || null == pushMsg) {
            PushLog.warn(decodeString(ENCODED[154], 261, ENCODED[175] + 1), decodeString(ENCODED[21], 174, -ENCODED[216]));
            return;
        }
        if ((NotifyStyle.NORMAL.ordinal() == pushMsg.actionType || NotifyStyle.SIMPLE.ordinal() == pushMsg.actionType || NotifyStyle.TEXT.ordinal() == pushMsg.actionType) && !TextUtils.isEmpty(pushMsg.buttonTitles[0])) {
            if (!TextUtils.isEmpty(pushMsg.buttonIcons[0])) {
                // The button is shown only when both fields are present. Otherwise the layout's
                // own visibility is left as it is.
                int buttonId = ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(ENCODED[202], 289, ENCODED[10] + 1));
                remoteViews.setViewVisibility(buttonId, 0);
                remoteViews.setTextViewText(buttonId, pushMsg.buttonTitles[0]);
                // Only the url from buttonIcons[0] goes into the broadcast. The title is just the
                // button text.
                remoteViews.setOnClickPendingIntent(buttonId, createPendingIntent(context, messageId, pushMsg.buttonIcons[0]));
            }
        }
    }

    /**
     * Nothing is set, not even the ticker, unless pageTitle contains the separator. A null
     * pageTitle only logs.
     */
    private static void applyInboxStyle(Context context, Notification.Builder builder, int messageId, Bitmap icon, SelfShowMessage pushMsg) {
        if (null == pushMsg || null == pushMsg.pageTitle) {
            PushLog.info(decodeString(ENCODED[154], 261, ENCODED[175] + 1), decodeString(ENCODED[91] + 1, ENCODED[34], ENCODED[34] & 0x4a));
            return;
        }
        String contentText;
        String source;
        int j;
        String[] message;
        if (!TextUtils.isEmpty(pushMsg.pageTitle) && pushMsg.pageTitle.contains(decodeString(ENCODED[278] - 1, -ENCODED[6], ENCODED[13]))) {
            contentText = pushMsg.pageTitle;
            source = decodeString(ENCODED[278] - 1, -ENCODED[6], ENCODED[13]);
            // j is both the length and the base of the start argument for the replacement string
            // used in the ticker.
            j = ENCODED[278];
            // The ticker is one line, so separators are replaced rather than split.
            builder.setTicker(contentText.replace(source, decodeString(j, j + 3, mask | 0xfe89)));
            // Without style support the flattened title becomes the content text and the inbox
            // lines are skipped.
            if (!PushUtils.isStyleSupported()) {
                contentText = pushMsg.pageTitle;
                source = decodeString(ENCODED[278] - 1, -ENCODED[6], ENCODED[13]);
                j = ENCODED[278];
                builder.setContentText(contentText.replace(source, decodeString(j, j + 3, mask | 0xfe89)));
                // Returning here leaves the large icon, the title, the inbox lines and the buttons
                // unset.
                return;
            }
            // The large icon and the title are set only on the styled path.
            builder.setLargeIcon(icon);
            builder.setContentTitle(getAppTitle(context, pushMsg));
            Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
            // split treats the separator as a regular expression, while contains and replace treat
            // it as literal text. split also drops trailing empty segments, so a title that ends
            // with the separator yields one fewer line.
            message = pushMsg.pageTitle.split(decodeString(ENCODED[278] - 1, -ENCODED[6], ENCODED[13]));
            // At most 4 lines are shown. For example, 6 segments give 4 lines, and 2 segments give
            // 2.
            int maxRow = 4;
            if (message.length <= 4) {
                maxRow = message.length;
            }
            if (!TextUtils.isEmpty(pushMsg.bigContentTitle)) {
                inboxStyle.setBigContentTitle(pushMsg.bigContentTitle);
                // bigContentTitle also becomes the collapsed content text, which otherwise stays
                // unset on this path.
                builder.setContentText(pushMsg.bigContentTitle);
                // With a big content title, 4 lines drop to 3, so title plus lines stay within 4.
                // Fewer than 4 lines are kept as they are.
                if (4 == maxRow) {
                    maxRow--;
                }
            }
            for (int i = 0; i < maxRow; i++) {
                // maxRow never exceeds message.length, so the indexing stays in range.
                inboxStyle.addLine(message[i]);
            }
            if (null != pushMsg.buttonTitles && pushMsg.buttonTitles.length > 0) {
                // buttonIcons must be at least as long as buttonTitles. A button is added only
                // when both its title and its url are non-empty.
                for (int start = 0; start < pushMsg.buttonTitles.length; start++) {
                    if (!TextUtils.isEmpty(pushMsg.buttonTitles[start])) {
                        if (!TextUtils.isEmpty(pushMsg.buttonIcons[start])) {
                            // An icon of 0 adds the action with no icon. Each button gets its own
                            // PendingIntent and request code.
                            builder.addAction(0, pushMsg.buttonTitles[start], createPendingIntent(context, messageId, pushMsg.buttonIcons[start]));
                        }
                    }
                }
            }
            builder.setStyle(inboxStyle);
        }
    }

    /**
     * Does nothing when icons are unsupported. Without a bitmap, resource ids are tried in order:
     * app icon, a named drawable, then sym_def_app_icon, so id 0 is never bound.
     */
    private static void setLargeIconView(Context context, Bitmap icon, RemoteViews remoteViews) {
        if (null == context || null == remoteViews) {
            return;
        }
        if (!PushUtils.isIconSupported()) {
            return;
        }
        if (null == icon) {
            int icoId = context.getApplicationInfo().icon;
            if (icoId == 0) {
                String droid = decodeString(ENCODED[154], ENCODED[33], -ENCODED[318]);
                String drawable = decodeString(ENCODED[202] + 1, ENCODED[155], ENCODED[68]);
                // getIdentifier returns 0 when no resource matches the name, type and package.
                icoId = context.getResources().getIdentifier(droid, drawable, decodeString(29, 255, 62));
                if (icoId == 0) {
                    icoId = android.R.drawable.sym_def_app_icon;
                }
            }
            // Both branches target the same decoded view id. Only the source differs: a resource
            // id here, a bitmap in the else branch.
            remoteViews.setImageViewResource(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(mask & 0xb8, mask & 0xb8 | 0x109, ENCODED[167])), icoId);
        } else {
            remoteViews.setImageViewBitmap(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(mask & 0xb8, mask & 0xb8 | 0x109, ENCODED[167])), icon);
        }
    }

    /**
     * feedbackTexts holds image urls. With none, the view keeps the layout's own children.
     */
    private static RemoteViews createImageListView(Context context, int id, Bitmap bitmap, SelfShowMessage pushMsg) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceUtils.getLayoutId(context, decodeString(ENCODED[16], mask | 0x18, ENCODED[191])));
        setLargeIconView(context, bitmap, remoteViews);
        bindActionButtons(context, id, remoteViews, pushMsg);
        remoteViews.setTextViewText(ResourceUtils.getViewId(context, decodeString(31, 90, 81)), getAppTitle(context, pushMsg));
        if (null == pushMsg.feedbackTexts || pushMsg.feedbackTexts.length <= 0) {
            return remoteViews;
        }
        BitmapUtils bitmapUtils = new BitmapUtils();
        // Default children are cleared first so only downloaded images appear. Failed or empty
        // urls are skipped silently, and the list may end up empty.
        remoteViews.removeAllViews(ResourceUtils.getViewId(context, decodeString(ENCODED[91], 300, ENCODED[7])));
        // A child view is inflated for every url, including those whose download fails. Only
        // children with a bitmap are attached.
        for (int start = 0; start < pushMsg.feedbackTexts.length; start++) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), ResourceUtils.getResourceId(context, decodeString(-ENCODED[160], 276, ENCODED[7]), decodeString(ENCODED[27], -ENCODED[166], ENCODED[191])));
            Bitmap bv = null;
            if (!TextUtils.isEmpty(pushMsg.feedbackTexts[start])) {
                // The downloads run one after another, so the total wait grows with the number of
                // urls.
                bv = bitmapUtils.downloadBitmap(context, pushMsg.feedbackTexts[start]);
            }
            if (null != bv) {
                PushLog.debug(decodeString(ENCODED[154], 261, ENCODED[175] + 1), decodeString(ENCODED[14], 198, ENCODED[10] + 1));
                rv.setImageViewBitmap(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(ENCODED[202], 281, -ENCODED[216])), bv);
                // The container is found here with getResourceId, but with getViewId for
                // removeAllViews. Both take the same decoded name, so they must resolve to the
                // same view.
                remoteViews.addView(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(ENCODED[91], 300, ENCODED[7])), rv);
            }
        }
        return remoteViews;
    }

    /**
     * Title, text and large icon are set first, so the plain notification still has content when
     * the style is unsupported, and true is returned in that case.
     */
    private static boolean applyBigPictureStyle(Context context, Notification.Builder builder, int messageId, Bitmap icon, SelfShowMessage pushMsg) {
        builder.setContentTitle(getAppTitle(context, pushMsg));
        // getAppTitle supplies the title and pageTitle the collapsed text, as in
        // createDefaultView.
        builder.setContentText(pushMsg.pageTitle);
        builder.setLargeIcon(icon);
        if (!PushUtils.isStyleSupported()) {
            return true;
        }
        BitmapUtils bitmapUtils = new BitmapUtils();
        Bitmap bv = null;
        if (!TextUtils.isEmpty(pushMsg.subActionValue)) {
            bv = bitmapUtils.downloadBitmap(context, pushMsg.subActionValue);
        }
        // A missing picture returns false, and setBuilderContent then returns null.
        if (null == bv) {
            return false;
        }
        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        bigPictureStyle.bigPicture(bv);
        // buttonTitles must be non-null, and buttonIcons at least as long as it.
        for (int j = 0; j < pushMsg.buttonTitles.length; j++) {
            if (!TextUtils.isEmpty(pushMsg.buttonTitles[j]) && !TextUtils.isEmpty(pushMsg.buttonIcons[j])) {
                // Buttons are added only after the picture exists, so a failed download adds none.
                builder.addAction(0, pushMsg.buttonTitles[j], createPendingIntent(context, messageId, pushMsg.buttonIcons[j]));
            }
        }
        builder.setStyle(bigPictureStyle);
        return true;
    }

    /**
     * Builds a view with the icon, title and body plus a row of clickable images, one for each
     * buttonUrls entry. It never calls bindActionButtons, so its clicks come only from the image
     * slots. Each slot is attached only when its image downloads and its click url in buttonIcons
     * at the same index is non-empty. Every slot carries the same message id but gets its own
     * request code.
     */
    private static RemoteViews createExpandedView(Context context, int id, Bitmap bitmap, SelfShowMessage pushMsg) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceUtils.getResourceId(context, decodeString(-ENCODED[160], 276, ENCODED[7]), decodeString(ENCODED[16], mask | 0xb, ENCODED[191])));
        setLargeIconView(context, bitmap, remoteViews);
        remoteViews.setTextViewText(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(31, 90, 81)), getAppTitle(context, pushMsg));
        remoteViews.setTextViewText(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(mask & 0xb8, mask & 0xb8 | 0xc2, 81)), pushMsg.pageTitle);
        // buttonUrls (images) and buttonIcons (click urls) are paired by index. Unequal or empty
        // arrays keep only the title and text.
        if (null == pushMsg.buttonUrls || pushMsg.buttonUrls.length <= 0 || null == pushMsg.buttonIcons || pushMsg.buttonIcons.length <= 0 || pushMsg.buttonUrls.length != pushMsg.buttonIcons.length) {
            return remoteViews;
        }
        BitmapUtils bitmapUtils = new BitmapUtils();
        // The row is cleared only after the arrays pass the check, so a rejected message keeps the
        // layout's default row.
        remoteViews.removeAllViews(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(ENCODED[16], ENCODED[161] + 1, ENCODED[7])));
        for (int start = 0; start < pushMsg.buttonUrls.length; start++) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), ResourceUtils.getResourceId(context, decodeString(-ENCODED[160], 276, ENCODED[7]), decodeString(ENCODED[77], mask | 0x8b, ENCODED[191])));
            Bitmap bv = null;
            if (!TextUtils.isEmpty(pushMsg.buttonUrls[start])) {
                bv = bitmapUtils.downloadBitmap(context, pushMsg.buttonUrls[start]);
            }
            // A slot is added only when its image downloaded and its click url is non-empty.
            if (!(null == bv || TextUtils.isEmpty(pushMsg.buttonIcons[start]))) {
                int imageId = ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(ENCODED[202], -ENCODED[160], -ENCODED[216]));
                rv.setImageViewBitmap(imageId, bv);
                // Every slot sends the same message id, while createPendingIntent gives each one
                // its own request code.
                rv.setOnClickPendingIntent(imageId, createPendingIntent(context, id, pushMsg.buttonIcons[start]));
                remoteViews.addView(ResourceUtils.getResourceId(context, decodeString(ENCODED[278] - 1, 275, ENCODED[167]), decodeString(ENCODED[16], ENCODED[161] + 1, ENCODED[7])), rv);
            }
        }
        return remoteViews;
    }
}
