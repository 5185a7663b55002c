/*
 * A vertical layout that shows one vote: a title and a list of options, hidden until setChoiceData
 * receives a bean with options. setChoiceData copies the options into a list owned by this view,
 * which the inner adapter reads. It sets showResults when the selected index lies inside the
 * option list, then attaches the adapter on the first call or refreshes it afterwards. In voting
 * mode, each row has an enabled button that reports its position to the VoteCallback. In results
 * mode, rows show counts, percentages and a progress bar, and only the selected row keeps its
 * button, disabled.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.audio.VoteItemBean;
import lhzy.com.bluebee.m.society.audio.VoteOptionBean;

public class VoteView extends LinearLayout {
	
	private WrapContentListView choiceList = null ;
	private VoteOptionAdapter adapter = null ;
	private ArrayList<VoteOptionBean> options = null ;
	private VoteCallback callback = null ;
	private boolean showResults = false;// 展示投票结果
	/**
	 * -1 means the user has not chosen yet. An index within the options switches the view to
	 * results mode.
	 */
	private int selectedIndex = -1;
	private Context context;
	private  LayoutInflater mLayoutInflater;
	private View containerView;
	private TextView titleView;
	private long voteId;
	private int totalVotes;
	
	public VoteView(Context context) {
		super(context);
		init(context);
	}

	public VoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VoteView(Context context , AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ArrayList<VoteOptionBean> getOptions(){
		return options ;
	}
	
	private void init(Context context){
		this.context = context;
		this.setOrientation(VERTICAL);
		mLayoutInflater = LayoutInflater.from(this.context);
		// The layout is inflated without a parent and then added with explicit
		// MATCH_PARENT/WRAP_CONTENT params, since inflating without a root ignores the layout's
		// own root params.
		containerView = mLayoutInflater.inflate(R.layout.audio_vote_view, null);
		choiceList = (WrapContentListView) containerView.findViewById(R.id.audio_vote_choice);
		titleView = (TextView) containerView.findViewById(R.id.audio_vote_title);
		this.addView(containerView, new  LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The view stays hidden until setChoiceData gets usable data.
		this.setVisibility(View.GONE);
	}
	
	class VoteOptionAdapter extends BaseAdapter{
		private final short[] encodedChars = new short[]{(short) 34, (short) 34, (short) -40, (short) -21, (short) -2927, (short) -1729, (short) 2927};
		private int decodeSeed = 23;
		@Override
		public int getCount() {
			// A null list gives zero rows, so getView is never called before setChoiceData fills
			// options.
			return null==options?0:options.size();
		}

		@Override
		public Object getItem(int position) {
			return null==options?null:options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder ;
			final VoteOptionBean item = options.get(position) ;
			// Views are looked up once per inflated row and cached in its tag. Recycled rows reuse
			// them, so every branch below must reset each visible field.
			if(convertView == null){
				viewHolder = new ViewHolder() ;				
				convertView = View.inflate(context, R.layout.audio_vote_item, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.vote_item_title);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.vote_item_progressbar);
				viewHolder.voterButton = (Button)convertView.findViewById(R.id.vote_item_voter);
				viewHolder.voteCountView = (TextView) convertView.findViewById(R.id.vote_item_votenum);
				viewHolder.voteRateView = (TextView) convertView.findViewById(R.id.vote_item_voterate);
				viewHolder.titleFlagView = (TextView) convertView.findViewById(R.id.vote_item_title_flag);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag() ;
			}
			
			if(!TextUtils.isEmpty(item.getText()))
				viewHolder.titleView.setText(item.getText());
			// The label letter comes from the position: 0 gives 'A' (65), and 1 gives 'B'.
			viewHolder.titleFlagView.setText((char) (position+65)+decodeString(-1,1,0));
			
			if (showResults) {
				// A zero total or a zero option count skips the division, and the row shows a
				// decoded text with empty progress.
				if (0 != totalVotes && 0 != item.getCount()) {
					double ratio = (double) item.getCount() / (double) totalVotes;
					viewHolder.voteRateView.setText(percentFormat.format(ratio));															
					// For 3 of 8 votes, ratio is 0.375 and 37.5 goes to integerFormat; its output
					// must parse as an int.
					viewHolder.progressBar.setProgress(Integer.parseInt(integerFormat.format(ratio * 100)));
				} else {
					viewHolder.voteRateView
							.setText(decodeString(-1, 0, 65258));
					viewHolder.progressBar.setProgress(0);
				}
				viewHolder.voteCountView.setText(item.getCount()+decodeString(decodeSeed&1, decodeSeed&1, 34226));
				// Only the chosen row keeps a button, shown disabled; the other rows hide theirs.
				if (position == selectedIndex) {
					viewHolder.voterButton.setVisibility(View.VISIBLE);
					viewHolder.voterButton.setEnabled(false);
					viewHolder.voterButton.setText(decodeString(0, 0, 41256));
				} else {
					viewHolder.voterButton.setVisibility(View.GONE);
				}
				viewHolder.voteRateView.setVisibility(View.VISIBLE);
				viewHolder.voteCountView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.voteRateView.setVisibility(View.GONE);
				viewHolder.progressBar.setProgress(0);
				viewHolder.voteCountView.setVisibility(View.GONE);
				viewHolder.voterButton.setVisibility(View.VISIBLE);
				viewHolder.voterButton.setText(decodeString(decodeSeed&1,(decodeSeed&1)-1,0x9c85|((decodeSeed&1)-1)));
				viewHolder.voterButton.setEnabled(true);				
				// The listener is set again on each bind, so a recycled row reports its current
				// position rather than the one it was created for.
				viewHolder.voterButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {																			
						if (null != callback) {
							callback.onChoiceSelected(position);							
						}
					}
				});
			}
			
			return convertView;
		}
		
		// Builds a string from the running sum of the deltas in encodedChars.
		private String decodeString(int i, int i2, int i3) {
			short[] deltas = encodedChars;
			int value = 65306 - i3;
			int pos = 0;
			int index = i + 4;
			int length = 2 - i2;
			char[] cArr = new char[length];
			if (deltas == null) {
				value = value + length + 2916;
			}
			while (true) {
				cArr[pos++] = (char) value;
				index++;
				if (pos == length) {
					return new String(cArr).intern();
				}
				value = value + deltas[index] + 2916;
			}
		}
		class ViewHolder{
			TextView titleView;
			ProgressBar progressBar;
			Button voterButton;
			TextView voteCountView;
			TextView voteRateView;
			TextView titleFlagView;
		}
	}
	
	public void setVoteCallBack(VoteCallback callback){
		// A null callback is ignored, and any callback set before stays in place.
		if(null==callback){
			return;
		}
		this.callback = callback;
	}
	
	/**
	 * Both patterns are decoded once per view from the static table. integerFormat's output feeds
	 * Integer.parseInt in getView.
	 */
	DecimalFormat percentFormat = new DecimalFormat(decodeString(14, 1, 1).intern());
	DecimalFormat integerFormat = new DecimalFormat(decodeString(-1, 1, 0).intern());

	/**
	 * @param selectedChoiceIdx 用户 选中,一开始为-1
	 */
	public void setChoiceData(VoteItemBean bean ,int selectedChoiceIdx){
		// Missing data hides the view and leaves the earlier options and mode unchanged.
		if(null == bean || null == bean.getOptions() || null == choiceList){
			setVisibility(View.GONE);
			return ;
		}
		setVisibility(View.VISIBLE);
		selectedIndex = selectedChoiceIdx;
		// The same list object is kept for the adapter's lifetime, so it is cleared and refilled
		// rather than replaced.
		if (null == options) {
			/* 一开始就需要初始化,给 adapter */
			options = new ArrayList<VoteOptionBean>();
		}
		if (options.size() > 0) {
			options.clear();
		}
		options.addAll(bean.getOptions());
		voteId = bean.getVoteId();
		totalVotes = bean.getCountTotal();
		if (null != titleView) {
			// With 3 options, index 2 selects results mode and index 3 selects voting mode.
			// showResults changes only when titleView exists.
			if (-1 != selectedIndex && null != bean.getOptions()
					&& selectedIndex < bean.getOptions().size()) {
				titleView.setText(bean.getTitle()+decodeString(0, 0, 2).intern());
				showResults = true;
			} else {
				showResults = false;
				titleView.setText(bean.getTitle()+decodeString(3, 0, 10).intern());
			}
		}
		if (null == adapter) {
			adapter = new VoteOptionAdapter();
		}
		// The first call attaches the adapter. Later calls just tell it that options changed.
		if (null == choiceList.getAdapter()) {
			choiceList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	public interface VoteCallback{
		/**
		 * @param index choice item's index ;
		 */
		public void onChoiceSelected(int index);
	}

	// Builds a string from the running sum of the deltas in encodedChars.
	private static String decodeString(int i, int i2, int i3) {
		int length = i3 + 2;
		int pos = 0;
		short[] deltas = encodedChars;
		int value = 40 - i2 * 5;
		int index = i + 4;
		char[] cArr = new char[length];
		int last = length - 1;
		if (deltas == null) {
			value = last + -index + 1110;
		}
		while (true) {
			cArr[pos] = (char) value;
			if (pos++ == last) {
				return new String(cArr);
			}
			index++;
			value = value + -deltas[index] + 1110;
		}
	}

	private static final short[] encodedChars = new short[]{(short) 107, (short) -30, (short) -105, (short) 115, (short) 1110, (short) -20183, (short) -14430, (short) -27594, (short) -20183, (short) -14430, (short) -27309, (short) -24371, (short) -4733, (short) 10672, (short) -3969, (short) -2768, (short) -882, (short) 7053, (short) 27593, (short) 1110, (short) 1108};
	private static int decodeSeed = 166;
}
