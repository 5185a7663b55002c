/*
 * Feeds a list of missions into list rows. setMissions and updateMission change the held list and
 * refresh. getView inflates or recycles a row, caches its child views in a ViewHolder, and fills
 * in the name, a Picasso-loaded icon, the award with a built suffix, a section header and a button
 * image. A header appears where a row's type differs from the row above, so missions are expected
 * to be grouped by type. Tapping the button posts a message carrying the mission's task id to the
 * handler set by setHandler; with no handler the tap does nothing.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.mission.MissionData;
import lhzy.com.bluebee.m.mission.MissionDefine;

public class MissionListAdapter extends BaseAdapter {
    private static int seedValue=235;
    /**
     * Table read only by the static decodeText.
     */
    private static final byte[] encodedChars={41,-47,-24,-23,0,};
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created here and never reassigned, so it is never null; setMissions refills it in place.
     */
    private List<MissionData> missions = new ArrayList<MissionData>();
    /**
     * Target for button-click messages; null until setHandler is called.
     */
    private Handler handler;

    public MissionListAdapter(Context context) {
        this.context = context;
        if (null == context) {
            return;
        }
        // With a null context the inflater stays null.
        inflater = LayoutInflater.from(context);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Null or empty input keeps the current items but still refreshes. Otherwise the elements are
     * copied into the adapter's own list, so later changes to the caller's list are not seen until
     * the next call.
     */
    public void setMissions(List<MissionData> missions) {

        if (null != missions && missions.size() > 0) {
            if (null != this.missions) {
                this.missions.clear();
                this.missions.addAll(missions);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Only indexes from 0 to size - 1 are replaced. Any other index, or a null mission, is ignored
     * with no refresh.
     */
    public void updateMission(int index, MissionData missionData) {
        if (null == missionData || null == this.missions || index < 0 ||index >= this.missions.size()) {
            return;
        }
        this.missions.set(index, missionData);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.missions.size();
    }

    @Override
    public Object getItem(int index) {
        return this.missions.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row position doubles as the id, so ids do not follow a mission when the list is
        // replaced.
        return index;
    }

    /**
     * Any exception or error while binding is swallowed, and the row is returned as far as it was
     * filled.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (null == convertView) {
                // attachToRoot is false because the ListView adds the row itself.
                convertView = this.inflater.inflate(R.layout.mission_main_lv_item, parent, false);
                if (null == convertView) {
                    return convertView;
                }
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.goldView = (TextView) convertView.findViewById(R.id.tv_gold);
                holder.buttonView = (ImageView) convertView.findViewById(R.id.iv_button);
                holder.layoutTitle = (LinearLayout) convertView.findViewById(R.id.ll_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view with no tag is returned unbound.
            if (null == holder) {
                return convertView;
            }
            String name = this.missions.get(position).getTaskName();
            String imageUrl = this.missions.get(position).getImageurl();
            if (null != holder.nameView) {
                // A null or empty name leaves whatever text the recycled row already showed.
                if (null != name && name.length() > 0) {
                    holder.nameView.setText(this.missions.get(position).getTaskName());
                }
            }

            if (null != holder.iconView) {
                if (null != imageUrl && imageUrl.length() > 0) {
                    // The target size is the 45 dimen resource converted by dpToPx; the image is
                    // resized to that square and center-cropped.
                    int size = SavedPhoneStore.dpToPx(context,
                            context.getResources().getDimension(R.dimen.imageview_size_45));
                    Picasso.with(context).load(imageUrl).resize(size, size).centerCrop()
                            .into(holder.iconView);
                }
            }
            if (null != holder.goldView) {
            // The award is shown followed by a two-character suffix built by decodeText.
            holder.goldView.setText((this.missions.get(position).getAward())+decodeText(encodedChars[4],encodedChars[4],encodedChars[4]).intern());
            }
            // Type 11 shows the novice title and 12 the everyday title. With types [11, 11, 12],
            // row 0 shows the novice header, row 1 hides it because it matches row 0, and row 2
            // shows the everyday header. A group of any other type leaves the header as the
            // recycled row had it.
            if (null != holder.layoutTitle && null != holder.titleView) {
                if (position == 0) {
                    if (this.missions.get(position).getType() == 11) {
                        holder.titleView.setText(R.string.mission_text_novicemission);
                        holder.layoutTitle.setVisibility(View.VISIBLE);
                    } else if (this.missions.get(position).getType() == 12) {
                        holder.titleView.setText(R.string.mission_text_everydaymission);
                        holder.layoutTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    int type = this.missions.get(position).getType();
                    int typePre = this.missions.get(position - 1).getType();
                    if (typePre != type) {
                        if (type == 11) {
                            holder.titleView.setText(R.string.mission_text_novicemission);
                            holder.layoutTitle.setVisibility(View.VISIBLE);
                        } else if (type == 12) {
                            holder.titleView.setText(R.string.mission_text_everydaymission);
                            holder.layoutTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.layoutTitle.setVisibility(View.GONE);
                    }
                }

            }
            if (null != holder.buttonView) {
                if (null != this.missions) {
                    MissionData mission = this.missions.get(position);
                    if (null != mission) {
                        // A finished state of 3 shows the not-finished image; any other value
                        // shows the receive image.
                        if (mission.getFinished() == 3) {
                            holder.buttonView.setImageResource(R.mipmap.mission_nofinish);
                        } else {
                            holder.buttonView.setImageResource(R.mipmap.mission_receive);
                        }
                    }
                }
                // A new listener is made on each bind and captures this row's position, so a
                // recycled row's button reports its current mission.
                holder.buttonView.setOnClickListener(new View.OnClickListener() {
                    private int seed=26;
                    // Table read only by this listener's decodeText.
                    private final byte[] keyBytes={28,64,118,4,16,-21,5,31,-30,};
                    @Override
                    public void onClick(View view) {
                        if (null != MissionListAdapter.this.handler && null != MissionListAdapter.this.missions) {
                            // The mission is looked up at tap time, so an updateMission made after
                            // binding is seen.
                            MissionData mission = MissionListAdapter.this.missions.get(position);
                            if (null != mission) {
                                //task 任务id
                                long task = mission.getTask();
                                // Posts HANDLER_EVENT_ITEM_BTNCLICKED with the task id in a bundle under a
                                // decoded key. The handler's owner must read the same key.
                                Message message = MissionListAdapter.this.handler.obtainMessage();
                                Bundle data = new Bundle();
                                data.putLong(decodeText(-1,0,0).intern(), task);
                                message.what = MissionDefine.HANDLER_EVENT_ITEM_BTNCLICKED;
                                message.setData(data);
                                message.sendToTarget();
                            }
                        }
                    }
                    // Decodes a string from the encoded byte table.
                    private String decodeText(int value1, int value2, int value3) {
                        // Output length is 6 - value2 * 4, the first code is 116 - value3 * 4, and
                        // the index starts at value1 + 4 and is advanced before each read. Each
                        // later code is the previous one minus the next byte minus 3. With (-1, 0,
                        // 0) the length is 6 and the first read is at index 4.
                        int length = 6 - value2 * 4;
                        int outIndex = 0;
                        int charCode = 116 - value3 * 4;
                        int dataIndex = value1 + 4;
                        byte[] data = keyBytes;
                        byte[] charBuffer = new byte[length];
                        int lastIndex = length - 1;
                        if (data == null) {
                            charCode = lastIndex + -charCode - 3;
                        }
                        while (true) {
                            charBuffer[outIndex] = (byte) charCode;
                            dataIndex++;
                            if (outIndex == lastIndex) {
                                return new String(charBuffer, 0);
                            }
                            outIndex++;
                            charCode = charCode + -data[dataIndex] - 3;
                        }
                    }
                });

            }
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return convertView;
    }

    /**
     * Stored on each inflated row with setTag and read back when the row is recycled, which saves
     * repeated findViewById calls.
     */
    static class ViewHolder {
        public TextView nameView;
        public TextView titleView;
        public TextView goldView;
        public ImageView iconView;
        public ImageView buttonView;
        public LinearLayout layoutTitle;// title 父viewgroup

        private ViewHolder() {
        }
    }
    // Decodes a string from the encoded char table.
    private static String decodeText(int value1,int value2,int value3){
        // Works on 16-bit chars: the first code is 37329 - value1 * 3, the length is 2 - value3 *
        // 3, and the index starts at 3 - value2 * 4 and is advanced before each read. Each later
        // code is the previous one plus the next table byte minus 13264.
        int charCode = 37329 - value1 * 3;
        int outIndex = 0;
        int length = 2 - value3 * 3;
        byte[] data = encodedChars;
        int dataIndex = 3 - value2 * 4;
        char[] charBuffer = new char[length];
        int lastIndex = length - 1;
        if (data == null) {
            charCode = dataIndex + charCode - 13264;
        }
        while (true) {
            charBuffer[outIndex] = (char) charCode;
            dataIndex++;
            if (outIndex == lastIndex) {
                return new String(charBuffer);
            }
            outIndex++;
            charCode = charCode + data[dataIndex] - 13264;
        }
    }
}
