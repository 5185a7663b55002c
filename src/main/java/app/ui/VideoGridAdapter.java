/*
 * Supplies the tiles of a video grid from an internal list of VideoInfoData. getView inflates or
 * recycles a tile via ViewHolder and binds viewer and like counts, the like icon and the
 * thumbnail. While the loading flag is set, thumbnails are cleared but not fetched; clearing the
 * flag redraws the grid so they load. Thumbnail and like taps are passed to a
 * RedPacketPageListener with the tile position.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

public class VideoGridAdapter extends BaseAdapter {
	private static final short[] ENCODED = {21, 94, 24, 55, -20032, 20033, 15023, -4880, 20033, 15023, -4880};
	/**
	 * Only read in getView: 150 & 0xd gives lengthKey 4, so that suffix is 5 chars long.
	 */
	private static int decodeSeed = 150;
	/**
	 * Owned by the adapter; setVideos copies the elements, so later changes to the caller's list
	 * do not show here.
	 */
	private List<VideoInfoData> videos = new ArrayList<VideoInfoData>();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Set from scroll callbacks and read in getView.
	 */
	private volatile boolean loading = false;
	
	private RedPacketPageListener listener;
	
	public void setLoading(boolean loading){
		this.loading = loading;
		// Only clearing the flag redraws, so visible tiles rebind and fetch the thumbnails skipped
		// during scrolling.
		if(!this.loading){
			notifyDataSetChanged();
		}
	}
	
	public void setVideos(List<VideoInfoData> videos){
		this.videos.clear();
		if(videos != null){
			this.videos.addAll(videos);
		}
		this.notifyDataSetChanged();
	}
	
	public void addVideos(List<VideoInfoData> videos){
		// Unlike setVideos this does not notify, so new items appear only at the next
		// notifyDataSetChanged.
		if(videos != null){
			this.videos.addAll(videos);
		}
	}
	
	public void updateVideo(int pos, VideoInfoData data){
		if(data == null){
			return;
		}
		// Out-of-range positions and null data are ignored without error.
		if(pos < 0 || pos >= videos.size()){
			return;
		}
		videos.set(pos, data);
		notifyDataSetChanged();
	}

	public void setListener(RedPacketPageListener listener) {
		this.listener = listener;
	}
	
	public VideoGridAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int pos) {
		return videos.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is the position, so it does not follow an item when the list changes.
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		try{
			ViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.society_video_mainview_gvitem, parent, false);
				if(convertView == null){
					return null;
				}
				holder = new ViewHolder();
				holder.viewersText = (TextView)convertView.findViewById(R.id.tv_viewers);
				holder.likeCountText = (TextView)convertView.findViewById(R.id.tv_like);
				holder.thumbnail = (NetworkImageView)convertView.findViewById(R.id.iv_video);
		        holder.likeButton = (ImageView)convertView.findViewById(R.id.iv_btn_like);
		        convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// A recycled view without a ViewHolder tag is returned unbound.
			if(holder == null){
				return convertView;
			}
			VideoInfoData data = videos.get(pos);
			if(data != null){
				int likecount = data.getLikers();
				String imgUrl = data.getImageurl();
				int viewcounts = data.getViewers();
				boolean isLiker = data.getIsLiker();
				// isSameUrl is false if either URL is empty, so such tiles are always reset.
				// Clearing first keeps a recycled tile from showing the previous video's image.
				if(!isSameUrl(holder.thumbnail.getImageUrl(), imgUrl)){
					holder.thumbnail.setImageUrl("", ImageCacheManager.getInstance().getDiskCache());
					if(!loading){
						holder.thumbnail.setImageUrl(imgUrl, ImageCacheManager.getInstance().getDiskCache());
					}
				}
				if(viewcounts > 10000){
					// Integer division truncates before scaling: 123456 viewers gives 123 / 10.0 =
					// 12.3. Exactly 10000 takes the other branch and prints 10000.
					double inTenThousands = (viewcounts/1000)/(10.0);
					int lengthKey = decodeSeed & 0xd;
					int baseKey = lengthKey - 3;
					holder.viewersText.setText("" + inTenThousands + decode(lengthKey, baseKey, baseKey | 6).intern());
				}else{
					holder.viewersText.setText("" + viewcounts + decode(3, 0, 3).intern());
				}
				if(likecount > 10000){
					double inTenThousands = (likecount/1000)/(10.0);
					holder.likeCountText.setText("" + inTenThousands + decode(0, 1, 0).intern());
				}else{
					holder.likeCountText.setText("" + likecount + "");
				}
				if(isLiker){
					holder.likeButton.setImageResource(R.mipmap.like_on);
					// The tag records the icon's resource id so the click handler can read the
					// current state.
					holder.likeButton.setTag(R.mipmap.like_on);
				}else{
					holder.likeButton.setImageResource(R.mipmap.like_off);
					holder.likeButton.setTag(R.mipmap.like_off);
				}
			}
			// Listeners are rebuilt on each bind so the captured pos matches the row the recycled
			// view now shows.
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onItemRemoved(pos);
					}
				}
			});
		      final ImageView likeButton = holder.likeButton;
		      holder.likeButton.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		            if (v == likeButton){
		              Integer likeTag = (Integer)likeButton.getTag();
		              // Only an off-to-on change acts; tapping a liked tile does nothing. The icon
		              // switches before the listener hears of it.
		              if (likeTag == null || likeTag.intValue() == R.mipmap.like_off){
		                likeButton.setImageResource(R.mipmap.like_on);
		                likeButton.setTag(Integer.valueOf(R.mipmap.like_on));
		                if(listener != null){
							listener.onItemChanged(pos);
						}
		              }
		            }
		          }
		        });
		} catch (Exception ex){
			// Any binding failure is logged and the view is returned as far as it was bound.
			ex.printStackTrace();
		}
		return convertView;
	}
	 
	private boolean isSameUrl(String netImgUrl, String url){
	    if ((TextUtils.isEmpty(netImgUrl)) || (TextUtils.isEmpty(url))){
	      return false;
	    }
	    return url.equals(netImgUrl);
	}

	// Rebuilds an obfuscated string from the ENCODED table.
	private static String decode(int lengthKey, int baseKey, int indexKey) {
		// Output has lengthKey + 1 chars, starting at baseKey*19943 + 32 and reading from index 11
		// - indexKey; each later char adds the next table entry plus 89, truncated to 16 bits.
		int value = baseKey * 19943 + 32;
		int index = 11 - indexKey;
		int length = lengthKey + 1;
		int pos = 0;
		short[] data = ENCODED;
		char[] out = new char[length];
		if (data == null) {
			value = length + index++ + 89;
		}
		while (true) {
			out[pos++] = (char) value;
			if (pos == length) {
				return new String(out);
			}
			short delta = data[index];
			index++;
			value = value + delta + 89;
		}
	}
	
    static class ViewHolder {
    	public TextView viewersText;
    	public TextView likeCountText;
    	public ImageView likeButton;
        public NetworkImageView thumbnail;

        private ViewHolder() {}
    }
}
