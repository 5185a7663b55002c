/*
 * Splits a list of choices into pages of nine and shows each page as a GridView inside a
 * ViewPager. A row of dots marks the current page when there are at least two pages. setData must
 * run after construction: it sizes the pager from one measured cell, builds the empty pages,
 * adapter and dots through setupPages, then gives each GridView its slice through a new
 * GridItemAdapter. Tapping a cell's name calls the listener with the cell's index within its page,
 * the header passed to setData, and the tapped choice.
 */
package lhzy.com.bluebee.widget.expandablegrid;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class GridViewPager extends RelativeLayout
{
    /**每页数据数*/
    static int pageSize = 9;

    /**列数*/
    private static int columnCount = 3;

    /**行数*/
    private static int rowCount = 3;

    /**
     * Used for every later inflation and for the dp conversion.
     */
    private Context context;

    /**每页对应的GridView*/
    private List<GridView> gridViews;

    /**全部选项数据*/
    private List<ExpandableGridChoice> items;

    /**小圆点图片，设置当前显示的位置*/
    private ImageView[] dots = null;

    //当前页是下标为几
    int currentPage = 0;


    /**表头item*/
    ExpandableGridChoice selectedItem;

    /**ViewPager*/
    private ViewPager viewPager;


    /**
     * Set by the owner; cell taps are dropped while it is null.
     */
    OnPagerItemClickListener listener;

    public void setListener(OnPagerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击子项的回调接口
     */
    public interface OnPagerItemClickListener
    {
        /**
         * option is the index within the tapped page, not within the whole list. item is the
         * header given to setData, and operation is the tapped choice.
         */
        void onPagerItemClick(int option, ExpandableGridChoice item, ExpandableGridChoice operation);
    }


    /*--------------构造函数------------------------*/

    public GridViewPager(Context context) {
        super(context);
        init(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置数据，在调用完构造函数之后就调用该方法绘制主要内容区
     */
    public void setData(ExpandableGridChoice header, List<ExpandableGridChoice> items)
    {
        // A null or empty list returns before any page, adapter or dot is built, although header
        // and list are still stored.
        selectedItem = header;
        this.items = items;
        if(items == null || items.size() < 1)
            return;

        //  动态获取显示格子的大小
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View testView = null;
        testView = inflater.inflate(R.layout.my_grid_adapter_item, this, false);
        // One cell is inflated and measured with unspecified specs only to size the pager. The
        // pager height is 3.6 cell heights; for example, a 50 px cell gives (int)(50 * 3.6) = 180
        // px.
        testView.measure(0, 0);
        viewPager.getLayoutParams().height = (int) (testView.getMeasuredHeight() * 3.6);

        // Ceiling division: 20 items give 20 / 9 = 2, plus 1 for the remainder of 2, so 3 pages.
        int pages = items.size() / pageSize;

        if(items.size() % pageSize > 0)
        {
            pages++;
        }

        // 填充数据
        setupPages(pages);

        for(int i = 0; i < pages; i++)
        {
            //  把数据按页分批次填充到GridView中
            List<ExpandableGridChoice> poj = new ArrayList<>();
            // Every page except the last takes exactly pageSize items. The last page takes the
            // rest; for example, with 20 items, page 2 gets items 18 and 19.
            if(i != pages - 1)
            {
                for(int j = i * pageSize; j < pageSize * (i + 1); j++)
                {
                    poj.add(items.get(j));
                }
            }
            else
            {
                for(int j = i * pageSize; j < items.size(); j++)
                {
                    poj.add(items.get(j));
                }
            }


            //  将数据填充到GridView上
            bindGridPage(gridViews.get(i), poj);
        }
    }

    /**
     * 默认构造函数通用的初始化内容
     */
    private void init(Context context)
    {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout root is this view's single
        // child.
        View view = inflater.inflate(R.layout.grid_view_pager_view, this, false);
        addView(view);

        //  获取viewPager
        viewPager = (ViewPager) findViewById(R.id.vp_id_grid_view_pager_view_viewpager);
    }

    /**
     * 通过传入的页数来生成需要的格子页数，并为ViewPager绑定适配器
     */
    private void setupPages(int pages)
    {
        //  获得布局填充器
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //  viewpager的PagerAdapter
        PageAdapter pageAdapter = new PageAdapter(context);

        //  初始化尚未填充数据的GridView列表
        gridViews = new ArrayList<>();

        //  要装载到viewpager中的对象
        List<View> pageViews = new ArrayList<View>();

        // Each page is a fresh layout whose GridView is collected in page order, so setData can
        // fill gridViews.get(i) with page i's slice.
        for(int i = 0; i < pages; i++)
        {
            View view = inflater.inflate(R.layout.add_gridview, this, false);
            if(view != null)
            {
                GridView gv = (GridView) view.findViewById(R.id.id_gridview);
                gridViews.add(gv);
            }

            pageViews.add(view);

        }
        //  填充PagerAdapter
        pageAdapter.setPages(pageViews);

        //  为ViewPager绑定PagerAdapter
        viewPager.setAdapter(pageAdapter);

        //  设置圆点数量
        setupIndicator(pages);

        //  为viewPager绑定PageChangeListener
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 设置装每页数据的指示点
     */
    private void setupIndicator(int pages)
    {
        // Fewer than two pages hides the dot row and leaves dots null.
        ViewGroup group = (ViewGroup) findViewById(R.id.ll_id_grid_view_pager_view_viewGroup);
        //  如果页数少于2页，则不显示指示点
        if(pages < 2)
        {
            group.setVisibility(View.GONE);
        }
        else
        {
            dots = new ImageView[pages];
            // Each dot is 10 dp wide and 8 dp high with 2 dp side padding, converted to pixels for
            // the screen density.
            int w = dpToPx(context, 10.0f);
            int h = dpToPx(context, 8.0f);
            int p = dpToPx(context, 2.0f);
            for(int i = 0; i < pages; i++)
            {
                //  加载一个ImageView，并给它设置好点的大小
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
                imageView.setPadding(p, 0, p, 0);
                dots[i] = imageView;

                //  选中第一个小点
                if(i == 0)
                {
                    // The grey image marks the current page, and page 0 starts as current.
                    dots[i].setImageResource(R.mipmap.gridviewpager_grey_round);
                }
                else
                {
                    dots[i].setImageResource(R.mipmap.gridviewpager_round);
                }

                if(group != null)
                    group.addView(dots[i]);
            }
        }
    }

    /*------------------------------PageAdapter---------------------------------*/

    /**
     * 负责获取与适配相关的数据
     */
    class PageAdapter extends PagerAdapter
    {
        // 要与Viewpager绑定的View
        private List<View> pages;

        public void setPages(List<View> pages) {
            this.pages = pages;
        }

        public PageAdapter(Context context) {

        }

        @Override
        public int getCount() {
            // An adapter with no pages set reports 0.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        // 删除View对象
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view from the container while keeping it in the list, so the same
            // view can be added back later.
            container.removeView(pages.get(position));
        }

        // 获取View对象
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

    /*----------------------------------PageAdapter----------------------------------*/

    /*-----------------------------------PageChangeListener-------------------------------*/

    class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            //  更新当前页并高亮对应的小圆点
            currentPage = position;
            // Both dots and the adapter's count come from the same page count, so position is
            // below dots.length and the modulo leaves it unchanged.
            int selectItem = position % dots.length;

            // Marks the selected dot grey and resets every other dot to the plain image.
            for(int i = 0; i < dots.length; i++)
            {
                dots[selectItem].setImageResource(R.mipmap.gridviewpager_grey_round);
                if(selectItem != i)
                {
                    dots[i].setImageResource(R.mipmap.gridviewpager_round);
                }
            }
        }
    }

    /*-----------------------------------PageChangeListener-------------------------------*/







    /*------------------------------------GridItemAdapter--------------------------------------*/

    /**
     * 数据控制
     */
    class GridItemAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        /**
         * Filled by setItems with a copy of the page's choices. It is separate from the outer
         * items field holding the whole list.
         */
        List<ExpandableGridChoice> items;

        public GridItemAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 取得项数
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        // 获取一项的数据
        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        // 获取一项的数据的id
        @Override
        public long getItemId(int position) {
            return position;
        }

        // 将view填充到GridView中
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled through a ViewHolder stored as the view's tag, so each convertView
            // is inflated and searched only once.
            ViewHolder holder = null;
            if(convertView == null)
            {
                if(inflater != null)
                {
                    convertView = inflater.inflate(R.layout.my_grid_adapter_item, parent, false);
                }

                if(convertView != null)
                {
                    holder = new ViewHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.my_grid_adapter_item_name);
                    convertView.setTag(holder);
                }
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if(holder != null)
            {
                // Any exception while binding is printed, and the row is returned as it stands.
                try
                {
                    ExpandableGridChoice item = items.get(position);
                    if (item != null)
                    {
                        //  设置名称并绑定点击事件
                        String name = item.getName();
                        if(name != null && holder.nameView != null)
                        {
                            holder.nameView.setText(name);
                            // A new listener replaces the one left from the view's previous
                            // position on each bind. The click reports this position within the
                            // page and reads the choice again at click time.
                            holder.nameView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if(listener != null)
                                    {
                                        // options携带着点击的数据
                                        listener.onPagerItemClick(position, selectedItem, items.get(position));
                                    }
                                }
                            });
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }


            return convertView;
        }

        /**
         * 重载数据
         */
        public void setItems(List<ExpandableGridChoice> items)
        {
            // Clears and refills the same list, so a null argument leaves the adapter empty. Both
            // branches notify so the GridView redraws.
            if(this.items == null)
            {
                this.items = new ArrayList<>();
            }

            this.items.clear();
            if(items == null)
                notifyDataSetChanged();
            else
            {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        // holder对象
        class ViewHolder
        {
            TextView nameView;
        }
    }

    /*------------------------------------GridItemAdapter--------------------------------------*/


    private void bindGridPage(GridView gridView, List<ExpandableGridChoice> data)
    {
        //  拿到gridView数据，进行每页的数据填充
        if(gridView == null || data == null)
            return;

        // 实例化一个GridItemAdapter
        GridItemAdapter adapter = new GridItemAdapter(context);

        // gridview绑定适配器
        gridView.setAdapter(adapter);

        // 为GridItemAdapter的items赋值
        adapter.setItems(data);



    }

    /**
     * dp转px
     */
    private int dpToPx(Context context, float dp)
    {
        // Multiplies by the display density and truncates: 10 dp at density 3.0 gives 30 px, and 8
        // dp at density 1.5 gives 12 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
