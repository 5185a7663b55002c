/*
 * Shows a list of grid cells as swipeable pages of nine-cell grids, with a row of page dots
 * underneath. setData splits the items into page-sized slices, createPages inflates one grid page
 * per slice into a ViewPager and builds the dots, and bindPage hands each slice to its own
 * GridItemAdapter. PageChangeListener records the selected page in the shared currentPage field
 * and recolours the dots. Item taps go to the registered OnItemClickListener with an overall index
 * derived from currentPage. initViews must run first, as both constructors ensure, because every
 * later step reads the stored context and viewPager.
 */
package app.ui;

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

public class GridViewPagerLayout extends RelativeLayout {
    /**
     * Byte table that the outer decryptString reads to build the name passed to getSystemService.
     */
    private static final byte[] encryptedBytes;
    private GridCell category;
    private Context context;
    private List<GridView> gridViews;
    /**
     * Page the ViewPager last reported as selected. It is reset to 0 whenever pages are rebuilt,
     * and it turns a cell's position within its page into an index across all pages.
     */
    private int currentPage;
    private OnItemClickListener itemClickListener;
    /**
     * Holds one dot per page, or null when there are fewer than two pages.
     */
    private ImageView[] indicators;
    private List<GridCell> items;
    private ViewPager viewPager;
    private static int columns;
    /**
     * Number of cells on each page; both the page split in setData and the click index depend on
     * it.
     */
    private static int itemsPerPage;
    private static int pageLimit;
    private static int rows;
    public GridViewPagerLayout(final Context context) {
        super(context);
        this.indicators = null;
        this.currentPage = 0;
        this.initViews(context);
    }
    
    public GridViewPagerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.indicators = null;
        this.currentPage = 0;
        this.initViews(context);
    }
    
    /**
     * Builds the dot row for pageCount pages. Each dot is 10dp wide and 8dp tall with 2dp padding
     * on each side. Old dots are removed first, so repeated calls to setData don't stack rows.
     */
    private void createIndicators(final int pageCount) {
        final ViewGroup viewGroup = (ViewGroup)this.findViewById(R.id.ll_id_grid_view_pager_view_viewGroup);
        if (pageCount < 2) {
            // With fewer than two pages the dot row is hidden, and indicators stays null.
            viewGroup.setVisibility(View.GONE);
        }
        else {
            this.indicators = new ImageView[pageCount];
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                viewGroup.setVisibility(View.VISIBLE);
            }
            final int dotWidth = this.dpToPx(this.context, 10.0f);
            final int dotHeight = this.dpToPx(this.context, 8.0f);
            final int dotPadding = this.dpToPx(this.context, 2.0f);
            for (int i = 0; i < pageCount; ++i) {
                final ImageView imageView = new ImageView(this.context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(dotWidth, dotHeight));
                imageView.setPadding(dotPadding, 0, dotPadding, 0);
                this.indicators[i] = imageView;
                // The first dot starts with the selected grey image because a freshly built pager
                // shows page 0.
                if (i == 0) {
                    this.indicators[i].setImageResource(R.mipmap.gridviewpager_grey_round);
                }
                else {
                    this.indicators[i].setImageResource(R.mipmap.gridviewpager_round);
                }
                if (viewGroup != null) {
                    viewGroup.addView(this.indicators[i]);
                }
            }
        }
    }
    
    /**
     * Inflates the pager layout into this view and keeps its ViewPager; the service returned for
     * the decoded name is cast to LayoutInflater.
     */
    private void initViews(final Context context) {
        this.context = context;
        this.addView(((LayoutInflater)context.getSystemService(decryptString(0, 0, 0).intern())).inflate(R.layout.grid_view_pager_view, this, false));
        this.viewPager = (ViewPager)this.findViewById(R.id.vp_id_grid_view_pager_view_viewpager);
    }
    
    /**
     * Inflates pageCount empty grid pages and records each GridView in gridViews in page order, so
     * setData can fill page i through gridViews.get(i). It then installs a fresh adapter, resets
     * currentPage, rebuilds the dots and attaches the page listener.
     */
    private void createPages(final int pageCount) {
        final LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(decryptString(0, 0, 0).intern());
        final GridPagerAdapter gridPagerAdapter = new GridPagerAdapter(this.context);
        this.gridViews = new ArrayList<GridView>();
        final List<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; ++i) {
            final View pageView = layoutInflater.inflate(R.layout.add_gridview, this, false);
            if (pageView != null) {
                final GridView gridView = (GridView)pageView.findViewById(R.id.id_gridview);
                this.gridViews.add(gridView);
            }
            pageViews.add(pageView);
        }
        gridPagerAdapter.setPageViews(pageViews);
        this.viewPager.setAdapter(gridPagerAdapter);
        this.currentPage = 0;
        this.createIndicators(pageCount);
        // The listener is attached after the dots are created, because onPageSelected indexes the
        // indicators array.
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
    }
    
    /**
     * Stores the category and items, then rebuilds every page. A null or empty list only updates
     * the stored fields and leaves the pages already shown in place.
     */
    public void setData(final GridCell category, final List<GridCell> items) {
        this.category = category;
        this.items = items;
        if (items == null || items.size() < 1) {
            return;
        }
        final View itemView = ((LayoutInflater)this.context.getSystemService(decryptString(0, 0, 0).intern())).inflate(R.layout.my_grid_adapter_item, this, false);
        // measure(0, 0) passes the unspecified spec on both axes, so the cell reports its natural
        // size without a parent; the pager is then made 3.6 times that height.
        itemView.measure(0, 0);
        this.viewPager.getLayoutParams().height = (int)(itemView.getMeasuredHeight() * 3.6);
        // The page count is the ceiling of size / itemsPerPage: 20 items give 20 / 9 = 2 with
        // remainder 2, so 3 pages.
        int pages = items.size() / GridViewPagerLayout.itemsPerPage;
        if (items.size() % GridViewPagerLayout.itemsPerPage > 0) {
            ++pages;
        }
        this.createPages(pages);
        int i = 0;
        while (i < pages) {
            final List data = new ArrayList();
            int itemIndex;
            // Full pages take exactly itemsPerPage items, and the last page takes whatever
            // remains, so with 20 items page 2 gets indices 18 and 19.
            if (i != pages - 1) {
                itemIndex = GridViewPagerLayout.itemsPerPage * i;
                while (itemIndex < GridViewPagerLayout.itemsPerPage * (i + 1)) {
                    data.add(items.get(itemIndex));
                    ++itemIndex;
                }
            }
            else {
                itemIndex = GridViewPagerLayout.itemsPerPage * i;
                while (itemIndex < items.size()) {
                    data.add(items.get(itemIndex));
                    ++itemIndex;
                }
            }
            this.bindPage(this.gridViews.get(i), data);
            ++i;
        }
    }
    
    private int dpToPx(final Context context, final float dp) {
        // The cast truncates, so 2dp at density 1.75 gives 3px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    
    /**
     * Gives the page its own GridItemAdapter, which holds a copy of the slice; a null grid or
     * slice leaves that page empty.
     */
    private void bindPage(final GridView gridView, final List<GridCell> items) {
        if (gridView == null || items == null) {
            return;
        }
        final GridItemAdapter gridItemAdapter = new GridItemAdapter(this.context);
        gridView.setAdapter(gridItemAdapter);
        gridItemAdapter.setItems(items);
    }
    
    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops click
     * reports.
     */
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Decodes an obfuscated string from the byte table.
    private static String decryptString(int j, int i, int k) {
        // The output is 2k + 15 bytes long, the first byte is 2i + 108, and reading starts at
        // table index 2j + 4. Each next byte is the previous one plus the table byte plus 1,
        // truncated to a byte.
        int m = i * 2 + 108;
        k = k * 2 + 15;
        j = j * 2 + 4;
        int n = 0;
        final byte[] array = GridViewPagerLayout.encryptedBytes;
        final byte[] array2 = new byte[k];
        --k;
        if (array == null) {
            final int j2 = j;
            ++j;
            m = j2 + m + 1;
        }
        while (true) {
            array2[n] = (byte)m;
            if (n == k) {
                // The String(byte[], int) constructor with hibyte 0 turns each byte into the char
                // with the same unsigned value.
                return new String(array2, 0);
            }
            ++n;
            final byte b = array[j];
            ++j;
            m = m + b + 1;
        }
    }
    
    static {
        // Sets the page geometry to 3 columns by 3 rows, which gives nine cells per page.
        GridViewPagerLayout.pageLimit = 250;
        GridViewPagerLayout.itemsPerPage = 9;
        GridViewPagerLayout.columns = 3;
        GridViewPagerLayout.rows = 3;
        encryptedBytes = new byte[] { 34, 84, 121, -47, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12 };
    }
    
     /**
      * Serves a fixed list of prebuilt page views, and each page's view is its own key.
      * instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
      * destroyItem only detaches the view so it can be added again later. The constructor ignores
      * its context.
      */
     class GridPagerAdapter extends PagerAdapter
     {
        private List<View> pageViews;
        
        public GridPagerAdapter(final Context context) {
        }
        
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView(this.pageViews.get(position));
        }
        
        public int getCount() {
            if (this.pageViews == null) {
                return 0;
            }
            return this.pageViews.size();
        }
        
        public Object instantiateItem(final ViewGroup container, final int position) {
            container.addView(this.pageViews.get(position));
            return this.pageViews.get(position);
        }
        
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }
        
        public void setPageViews(final List<View> pageViews) {
            this.pageViews = pageViews;
        }
    }
    
     class PageChangeListener implements ViewPager.OnPageChangeListener
     {
        @Override
        public void onPageScrollStateChanged(final int state) {
        }
        
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }
        
        @Override
        public void onPageSelected(final int currentPage) {
            int i = 0;
            GridViewPagerLayout.this.currentPage = currentPage;
            // The selected dot is the page index modulo the dot count, so page 2 of 3 gives dot 2.
            // Every other dot is set back to the plain image. The selected dot is set to grey
            // again on each pass, so exactly one dot ends up grey.
            final int selectedDot = currentPage % GridViewPagerLayout.this.indicators.length;
            while (i < GridViewPagerLayout.this.indicators.length) {
                GridViewPagerLayout.this.indicators[selectedDot].setImageResource(R.mipmap.gridviewpager_grey_round);
                if (selectedDot != i) {
                    GridViewPagerLayout.this.indicators[i].setImageResource(R.mipmap.gridviewpager_round);
                }
                ++i;
            }
        }
    }
    
     /**
      * Fills one page's grid with cell labels and routes each label's click to the outer listener.
      */
     class GridItemAdapter extends BaseAdapter
     {
        private final byte[] itemEncryptedBytes = { 94, -23, 111, -94, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12 };
        private int itemDecryptKey = 230;
        private LayoutInflater inflater;
        private List<GridCell> items;
        
        public GridItemAdapter(final Context context) {
            // decryptString here resolves to this adapter's own method, which shadows the outer
            // method of the same name.
            this.inflater = (LayoutInflater)context.getSystemService(decryptString(0, 0, 0).intern());
        }
        
        public int getCount() {
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }
        
        public Object getItem(final int position) {
            if (this.items != null) {
                return this.items.get(position);
            }
            return null;
        }
        
        public long getItemId(final int position) {
            return position;
        }
        
        /**
         * Reuses the holder stored in a recycled view's tag and inflates a new cell only when none
         * is passed in. The click listener is set on every bind and replaces the previous one,
         * because a recycled cell can show a different position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                if (this.inflater != null) {
                    convertView = this.inflater.inflate(R.layout.my_grid_adapter_item, parent, false);
                }
                if (convertView != null) {
                    holder = new ItemViewHolder();
                    holder.nameText = (TextView)convertView.findViewById(R.id.my_grid_adapter_item_name);
                    convertView.setTag(holder);
                }
            }
            else {
                holder = (ItemViewHolder)convertView.getTag();
            }
            if (null != holder) {
                try {
                    final GridCell gridCell = this.items.get(position);
                    if (gridCell != null) {
                        final String label = gridCell.getLabel();
                        if (label != null && holder.nameText != null) {
                            holder.nameText.setText(label);
                            holder.nameText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(final View view) {
                                    if (GridViewPagerLayout.this.itemClickListener != null) {
                                        // The reported index is currentPage * itemsPerPage +
                                        // position: for example, 1 * 9 + 4 = 13 for the fifth cell
                                        // on the second page. The item is read from this adapter's
                                        // own copy of the slice.
                                        GridViewPagerLayout.this.itemClickListener.onItemClick(GridViewPagerLayout.this.currentPage * GridViewPagerLayout.itemsPerPage + position, GridViewPagerLayout.this.category, GridItemAdapter.this.items.get(position));
                                    }
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    // Any failure while binding is printed and the cell is still returned, either
                    // unlabelled or still showing its previous label.
                    e.printStackTrace();
                }
            }
            return convertView;
        }
        
        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * don't show here; null clears the grid. Both paths notify the grid to redraw.
         */
        public void setItems(final List<GridCell> list) {
            if (this.items == null) {
                this.items = new ArrayList<GridCell>();
            }
            this.items.clear();
            if (list == null) {
                this.notifyDataSetChanged();
            }
            else {
                this.items.addAll(list);
                this.notifyDataSetChanged();
            }
        }
        
        class ItemViewHolder
        {
            TextView nameText;
        }

        // Decodes an obfuscated string from this adapter's byte table.
        private String decryptString(int j, int i, int k) {
            // The output is 3k + 15 bytes long, the first byte is 3j + 108, and reading starts at
            // index 4 - 3i of itemEncryptedBytes. Each next byte adds the table byte plus 1 to the
            // previous one.
            int n = 0;
            k = k * 3 + 15;
            int m = j * 3 + 108;
            i = 4 - i * 3;
            final byte[] array = this.itemEncryptedBytes;
            final byte[] array2 = new byte[k];
            --k;
            if (array == null) {
                m = k + i++ + 1;
            }
            while (true) {
                array2[n] = (byte)m;
                if (n++ == k) {
                    return new String(array2, 0);
                }
                final byte b = array[i];
                ++i;
                m = m + b + 1;
            }
        }
    }
    
    public interface OnItemClickListener
    {
        /**
         * index is the index across all pages, category the category given to setData, and item
         * the clicked item.
         */
        void onItemClick(int index, GridCell category, GridCell item);
    }
}
