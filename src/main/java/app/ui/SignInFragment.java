/*
 * Runs the daily sign-in screen. It shows a pager of seven deity cards, a seven-day progress
 * strip, two gold totals, a banner image and three popups: sign result, lucky bag, and lucky-bag
 * warning. Loading starts in onAnimationFinished, which shows the waiting dialog and calls
 * loadSignInData. That method takes a BlockDataSignIn from OtherNewDataManager, points
 * OtherRequestManager's callbacks at the local handler and asks for the sign-in state. The handler
 * then chains a banner request and redraws through updateViews. Card taps send a sign-in request
 * and seventh-day taps send an egg-smash request, and each success opens its popup. goBack
 * dismisses popups and detaches the handler.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.other.OtherNewDataManager;
import lhzy.com.bluebee.m.other.OtherRequestManager;
import lhzy.com.bluebee.m.other.SignIn.BlockDataSignIn;
import lhzy.com.bluebee.m.other.SignIn.SignInBannerData;
import lhzy.com.bluebee.m.other.SignIn.SignInLuckData;
import lhzy.com.bluebee.m.other.SignIn.SignInStateData;
import lhzy.com.bluebee.m.webview.WebInterFace;

/**
 * Relies on fields inherited from BaseFragment: mInflater, mContentView, mActivity,
 * mFragmentManager, mWaitingDialog and mFragmentName. mInflater and mActivity must be ready before
 * onLoadResources, because initViews builds every view and the waiting dialog from them.
 */
public class SignInFragment extends BaseFragment
{
    // encoded text read by decodeString
    private static final short[] STRING_DATA = { 106, 8, 82, -49, -25747, -10772, -21540, -10772, -21817, 23056, 2235,
            6984, 4406, 15069, -15092, 2573, -19306, 2514, 2490, 2499, 2455, 2529, 2460, 2515, 2510, 2450, 2512, 2500,
            2497, 2452, 2536, 2475, 2498, 2498, 2484, 2501, 2498, 2502, 2479, 2547, 2501, 2491, 2498, 2438, -25777,
            -10772, -9283, -9738, 2530, 2508, 2440, 2479, 2547, 2501, 2491, 2498, 2438, -25777, -10772, -21828, 2530,
            2508, 2440, 26833, -842, 12984, 3354, -9905, -17458, 2502, -2282, 11281, -8082, 5053, 378, 1202, 21341,
            -15092, 18359, -10772, -21817, -25976, -12845, 1202, 7545, 9660, -8673, 2973, -19497, -13771, 11247, 3354,
            -7061, 791, -18617, 2534, 2501, 2491, 2498, 2408, 2559, 2504, 2489, 2495, 2495, 2439, 2545, 2479, 2491,
            2454, 11467, -6756, -21919, 2534, 2501, 2491, 2498, 2408, 2559, 2504, 2489, 2495, 2495, 2439, 2545, 2479,
            2491, 2454, -277, 5320, -22496, 27480, 11467, -6756, -1877, -17578, 2479, 2547, 2501, 2491, 2498, 2438,
            29855, 6681, -8082, -18803, -301, 14193, 3067, 2466, -456, -8082, 20498, -15092, 1132, 4324, 2479, 2547,
            2501, 2491, 2498, 2438, -25777, -10772, -9283, -9738, 2530, 2508, 2440, 26833, -842, 12984, 3354, -29855,
            2502, 2534, 2501, 2491, 2498, 2408, 2559, 2504, 2489, 2495, 2495, 2439, 2545, 2479, 2491, 2454, -26483,
            -2662, 2473, 2509, 2481, 2490, 2507 };
    /**
     * Not a constant, yet nothing here writes it, so masked call-site arguments are fixed. For
     * example, stringSeed & 7 is 2, stringSeed & 0x17 is 18, stringSeed & 0xa0 is 32 and
     * stringSeed & 0x14 is 16. Changing the value would shift those decodeString windows and
     * lengths.
     */
    private static int stringSeed = 122;

    /**
     * Passed as the first argument of every OtherRequestManager request made by this screen.
     */
    public static final String className = SignInFragment.class.getName( );

    /**
     * One page per day of the week, indexed 0 to 6. The page index plus one is the day number sent
     * with a sign-in request. The adapter, arrows and updateViews all index into this list, and
     * updateViews assumes exactly seven entries.
     */
    private List<SignInGodView> godViews = new ArrayList<>( );
    /**
     * Each show method replaces these references with a fresh PopupWindow, so dismissPopups only
     * reaches the most recently created instance of each kind.
     */
    private PopupWindow luckBagPopup;
    private PopupWindow luckBagWarningPopup;
    private ViewPager godPager;
    private PopupWindow signPopup;

    /**
     * Uses each SignInGodView itself as the page key, so the pager never inflates anything; the
     * views are created once in initViews and only attached or detached here.
     */
    PagerAdapter pagerAdapter = new PagerAdapter( )
    {
        @Override public int getCount( )
        {
            return godViews.size( );
        }

        // Works because instantiateItem returns the very view it adds, so identity comparison
        // matches page to key.
        @Override public boolean isViewFromObject( View view, Object object )
        {
            return view == object;
        }

        // Adds the prebuilt view and returns it as the key that isViewFromObject later compares
        // against.
        @Override public Object instantiateItem( ViewGroup container, int position )
        {
            container.addView( godViews.get( position ) );
            return godViews.get( position );
        }

        // Removes by position from the list instead of using the object argument; the two are the
        // same view because the key is the view.
        @Override public void destroyItem( ViewGroup container, int position, Object object )
        {
            container.removeView( godViews.get( position ) );
        }
    };

    private TextView tipText;
    private ImageView[] dayIcons;
    private TextView allGoldText;
    private TextView currentGoldText;
    private ImageView bannerView;

    private ImageView leftButton;
    private ImageView rightButton;

    private OtherRequestManager requestManager;
    /**
     * Index of the page the pager last reported as selected. Only onPageSelected changes it, and
     * both arrow listeners and loadSignInData read it.
     */
    private int currentPage;
    /**
     * Captured once in loadSignInData and never refetched. Every redraw after a response reads
     * from this same reference.
     */
    private BlockDataSignIn signInData;

    /**
     * Keeps currentPage and the two arrow images in step with the pager, and logs each page
     * change.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener( )
    {
        // Read only by the decode method below. Each entry after the start position is subtracted,
        // together with 168, from the running character code.
        private final short[] encoded = { 66, -3, 121, 119, -167, -138, -185, -174, -166, -150, -186, -175, -161,
                -166, -185, -153, -167, 187, -168, -168, -168, -168, -168 };
        private int seed = 168;

        @Override public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
        {
        }

        @Override public void onPageSelected( int position )
        {
            // Both strings come from decode. The first call, decode(16, 1, 1), yields 3 characters
            // from encoded[21..22]. The second, decode(-1, 0, 0), yields 18 characters from
            // encoded[4..20], and the new page position is appended to it.
            AppStorage.logError( decode( 16, 1, 1 ).intern( ), decode( -1, 0, 0 ).intern( ) + position );

            // Without a pager, currentPage is left unchanged and the arrows are not touched.
            if( godPager == null ) { return; }
            if( godViews != null )
            {
                // currentPage still holds the old page here, so the previous view must be fetched
                // before the assignment below overwrites it.
                SignInGodView previousView = godViews.get( currentPage );
                if( previousView != null )
                { previousView.logState( ); }
                SignInGodView selectedView = godViews.get( position );
                if( selectedView != null )
                { selectedView.logOtherState( ); }
            }

            // Arrow images follow the position. Page 0 greys out the left arrow, the last page (6
            // with seven cards) greys out the right one, and any middle page enables both.
            currentPage = position;
            if( currentPage == 0 )
            {
                if( leftButton != null )
                {
                    leftButton.setImageResource( R.mipmap.signin_btnleft_disable );
                    rightButton.setImageResource( R.mipmap.signin_btnright );
                }
            }
            else if( currentPage == ( godViews.size( ) - 1 ) )
            {
                if( rightButton != null )
                {
                    rightButton.setImageResource( R.mipmap.signin_btnright_disable );
                    leftButton.setImageResource( R.mipmap.signin_btnleft );
                }
            }
            else
            {
                leftButton.setImageResource( R.mipmap.signin_btnleft );
                rightButton.setImageResource( R.mipmap.signin_btnright );
            }
        }

        @Override public void onPageScrollStateChanged( int state )
        {
        }

        // Builds a string of 18 - 15 * lengthKey characters: 18 when lengthKey is 0 and 3 when it
        // is 1. The first code is valueKey * 9 + 111. Each later code subtracts encoded[pos] +
        // 168, with pos starting at offsetKey + 5, so the last index read is offsetKey + 3 +
        // length. That index must stay below 23.
        private String decode( int offsetKey, int lengthKey, int valueKey )
        {
            int index = 0;
            int value = valueKey * 9 + 111;
            int pos = offsetKey + 4;
            short[] data = encoded;
            int length = 18 - lengthKey * 15;
            char[] chars = new char[length];
            if( data == null )
            {
                value = pos + -length - 168;
            }
            while( true )
            {
                pos++;
                chars[index] = (char) value;
                if( ++index == length )
                {
                    return new String( chars );
                }
                value = value + -data[pos] - 168;
            }
        }
    };
    private LinearLayout missionLayout;
    private LinearLayout mallLayout;

    /**
     * Handles the sign control on a deity card. It checks login and today's state, finds which
     * card was tapped and requests a sign-in for that card's day.
     */
    private SignInGodView.OnSignClickListener signClickListener = new SignInGodView.OnSignClickListener( )
    {
        // Read only by decode below, which subtracts each entry plus 6788 from the running
        // character code.
        private final short[] encoded = { 28, 64, 118, 4, -2214, -9443, -8013, -15201, -10093, -7827, 5124, -1995,
                -8420, 15201, -6775, -6784, -6806, -6701, -6861, -6798, -6705, -6867, -6787, -6777, -6797, -6785,
                -6782, -6796, -6782, -6787, -6788, -6788 };
        private int seed = 2;

        @Override public void onSignClicked( View clickedView )
        {
            // seed is 2, so lengthKey is 0. The tag call becomes decode(0, 12312, 25): 3
            // characters from encoded[30..31]. The message call becomes decode(7, 12313, 9): 17
            // characters from encoded[14..29].
            int lengthKey = seed - 2;
            AppStorage.logError( decode( lengthKey, lengthKey | 0x3018, 25 ).intern( ),
                                 decode( seed + 5, 12313, 9 ).intern( ) );

            // A logged-out user is sent to the login screen by checkLogin, and no request is made.
            if( !checkLogin( ) ) { return; }

            if( signInData != null )
            {
                SignInStateData data = signInData.getSignInState( );
                // An isSign of 1 means today is already signed. A toast is shown and nothing is
                // sent, so the server never sees a duplicate sign-in from this screen.
                if( data != null && data.getIsSign( ) == 1 )
                {
                    // encoded[3] is 4, so toastValue is 0 and the toast text is decode(4, 0, -1).
                    // That gives 11 characters built from encoded[4..13].
                    short toastLength = encoded[3];
                    int toastValue = toastLength - 4;
                    Toast.makeText( mActivity, decode( toastLength, toastValue, toastValue - 1 ).intern( ),
                                    Toast.LENGTH_SHORT ).show( );
                    return;
                }
            }

            // Matches the clicked view against the pages by identity. It stays -1 if the view is
            // not one of the seven cards, and then nothing is sent.
            int signedIndex = -1;
            for( int i = 0; i < godViews.size( ); i++ )
            {
                if( clickedView == godViews.get( i ) )
                {
                    signedIndex = i;
                    break;
                }
            }

            if( signedIndex != -1 && requestManager != null )
            {
                // The day number is one-based: tapping page 0 requests day 1 and page 6 requests
                // day 7.
                requestManager.requestNewSignIn( className, signedIndex + 1 );
                // The dialog stays up until the handler answers. SIGNIN_SUCCESS closes it inside
                // updateViews, and SIGNIN_FAILED or a non-zero arg2 closes it directly.
                if( mWaitingDialog != null )
                { mWaitingDialog.show( ); }
            }
        }

        // Output length is lengthKey * 2 + 3, and the first code is 24744 - valueKey * 2. Reading
        // starts at encoded[offsetKey + 5]. Each later code subtracts the entry plus 6788. For
        // example, lengthKey 4 gives 11 characters using 10 entries.
        private String decode( int lengthKey, int valueKey, int offsetKey )
        {
            int value = 24744 - valueKey * 2;
            int pos = offsetKey + 4;
            int index = 0;
            int length = lengthKey * 2 + 3;
            short[] data = encoded;
            char[] chars = new char[length];
            if( data == null )
            {
                value = length + -value - 6788;
            }
            while( true )
            {
                pos++;
                chars[index++] = (char) value;
                if( index == length )
                {
                    return new String( chars );
                }
                value = value + -data[pos] - 6788;
            }
        }
    };
    private LinearLayout titleLeftButton;
    private LinearLayout titleRightButton;

    /**
     * Receives every OtherRequestManager result for this screen. The no-argument Handler
     * constructor binds it to the looper of the thread that builds the fragment, so UI work in
     * handleMessage runs there.
     */
    private Handler handler = new Handler( )
    {
        @Override public void handleMessage( Message message )
        {
            // A non-zero arg2 is treated as an error whatever message.what says. It dismisses the
            // dialog and toasts the String in obj, or null if obj is not a String.
            int token = message.arg2;

            if( token != 0 )
            {
                String error = null;
                if( message.obj instanceof String ) { error = (String) message.obj; }
                if( mWaitingDialog != null )
                { mWaitingDialog.dismiss( ); }
                Toast.makeText( mActivity, error, Toast.LENGTH_SHORT ).show( );
            }
            else
            {
                switch( message.what )
                {
                    // sign-in state loaded: fetch the banner next
                    case OtherRequestManager.GET_SIGNIN_STATE_SUCCESS:
                        // The waiting dialog is not dismissed here. It stays visible through the
                        // banner request and closes when SIGNIN_GETBANNER_SUCCESS runs updateViews
                        // or the banner fails.
                        if( requestManager != null )
                        { requestManager.requestNewSignInGetBanner( className ); }
                        break;
                    case OtherRequestManager.GET_SIGNIN_STATE_FAILED:
                        if( mWaitingDialog != null )
                        { mWaitingDialog.dismiss( ); }
                        if( message.obj instanceof String )
                        {
                            String error = (String) message.obj;
                            Toast.makeText( mActivity, error, Toast.LENGTH_SHORT ).show( );
                        }
                        break;

                    // updateViews closes the waiting dialog before the result popup opens over the
                    // refreshed screen.
                    case OtherRequestManager.SIGNIN_SUCCESS:
                        updateViews( );
                        showSignPopup( mContentView );
                        break;
                    case OtherRequestManager.SIGNIN_FAILED:
                        if( mWaitingDialog != null )
                        { mWaitingDialog.dismiss( ); }
                        if( message.obj instanceof String )
                        {
                            String error = (String) message.obj;
                            Toast.makeText( mActivity, error, Toast.LENGTH_SHORT ).show( );
                        }
                        break;

                    // End of the initial load chain: state, then banner, then this redraw.
                    case OtherRequestManager.SIGNIN_GETBANNER_SUCCESS:
                        updateViews( );
                        break;
                    case OtherRequestManager.SIGNIN_GETBANNER_FAILED:
                        if( mWaitingDialog != null )
                        { mWaitingDialog.dismiss( ); }
                        if( message.obj instanceof String )
                        {
                            String error = (String) message.obj;
                            Toast.makeText( mActivity, error, Toast.LENGTH_SHORT ).show( );
                        }
                        break;

                    // The dialog is dismissed here and again at the end of updateViews; the second
                    // call has no further effect on what the user sees.
                    case OtherRequestManager.SIGNIN_SMASHEGG_SUCCESS:
                        if( mWaitingDialog != null )
                        { mWaitingDialog.dismiss( ); }
                        updateViews( );
                        showLuckBagPopup( mContentView );
                        break;
                    case OtherRequestManager.SIGNIN_SMASHEGG_FAILED:
                        if( mWaitingDialog != null )
                        { mWaitingDialog.dismiss( ); }
                        if( message.obj instanceof String )
                        {
                            String error = (String) message.obj;
                            Toast.makeText( mActivity, error, Toast.LENGTH_SHORT ).show( );
                        }
                        break;
                }
            }
        }
    };

    /**
     * mFragmentName comes from decodeString(1, 12, 65209), a 21-character string from
     * STRING_DATA[17..36]. Data is not requested here; that waits for onAnimationFinished.
     */
    @Override public void onLoadResources( ViewGroup container )
    {
        mFragmentName = decodeString( 1, 12, 65209 );
        mContentView = mInflater.inflate( R.layout.signinnew_main_fragment, container, false );
        // If inflation yields null, no views or listeners are set up, and every later method that
        // touches views relies on its own null checks.
        if( mContentView == null ) { return; }

        initViews( );
    }

    /**
     * Looks up all views, then wires listeners, builds the seven pages and attaches the adapter.
     * Each listener is set only when its view exists, so a layout missing an id simply loses that
     * control. The waiting dialog is created last.
     */
    private void initViews( )
    {
        if( mContentView == null ) { return; }

        godPager = (ViewPager) mContentView.findViewById( R.id.vp_gods );
        leftButton = (ImageView) mContentView.findViewById( R.id.iv_btn_left );
        rightButton = (ImageView) mContentView.findViewById( R.id.iv_btn_right );
        titleLeftButton = (LinearLayout) mContentView.findViewById( R.id.titlebar_left_btn );
        titleRightButton = (LinearLayout) mContentView.findViewById( R.id.titlebar_right_btn );

        // Holds seven icons for days 1 through 7. updateViews lights the first getSignedNum of
        // them and turns the seventh into the lucky-bag button.
        dayIcons = new ImageView[7];
        dayIcons[0] = (ImageView) mContentView.findViewById( R.id.iv_day0 );
        dayIcons[1] = (ImageView) mContentView.findViewById( R.id.iv_day1 );
        dayIcons[2] = (ImageView) mContentView.findViewById( R.id.iv_day2 );
        dayIcons[3] = (ImageView) mContentView.findViewById( R.id.iv_day3 );
        dayIcons[4] = (ImageView) mContentView.findViewById( R.id.iv_day4 );
        dayIcons[5] = (ImageView) mContentView.findViewById( R.id.iv_day5 );
        dayIcons[6] = (ImageView) mContentView.findViewById( R.id.iv_day6 );

        missionLayout = (LinearLayout) mContentView.findViewById( R.id.ll_gomission );
        mallLayout = (LinearLayout) mContentView.findViewById( R.id.ll_gomall );
        bannerView = (ImageView) mContentView.findViewById( R.id.iv_banner );
        currentGoldText = (TextView) mContentView.findViewById( R.id.tv_currgold );
        tipText = (TextView) mContentView.findViewById( R.id.tv_tip );
        allGoldText = (TextView) mContentView.findViewById( R.id.tv_allgold );

        ImageView imgRight = (ImageView) mContentView.findViewById( R.id.titlebar_right_img );
        TextView title = (TextView) mContentView.findViewById( R.id.titlebar_title );

        if( title != null )
        {
            title.setText( R.string.signin_text_title );
        }

        if( titleLeftButton != null )
        {
            titleLeftButton.setOnClickListener( new View.OnClickListener( )
            {
                @Override public void onClick( View v )
                {
                    if( mFragmentManager != null )
                    { mFragmentManager.back( ); }
                }
            } );
        }

        if( leftButton != null )
        {
            leftButton.setOnClickListener( new View.OnClickListener( )
            {
                @Override public void onClick( View v )
                {
                    // Moves back one page only when the current page is at least 1. On page 0 the
                    // tap does nothing.
                    if( godPager != null && currentPage > 0 && currentPage <= godViews.size( ) )
                    {
                        godPager.setCurrentItem( currentPage - 1 );
                    }
                }
            } );
        }

        if( imgRight != null )
        {
            imgRight.setImageResource( R.mipmap.help1 );
            imgRight.setVisibility( View.VISIBLE );
        }

        if( titleRightButton != null )
        {
            titleRightButton.setVisibility( View.VISIBLE );
            titleRightButton.setOnClickListener( new View.OnClickListener( )
            {
                // Read only by decode below. Each later byte subtracts the entry plus 20 from the
                // running value.
                private final byte[] encoded = { 10, 8, -59, 2, -21, -18, 8, -31, -31, -29, -4, 31, -21, -18, 8, -31,
                        -31, -29, -4, 32 };
                private int seed = 89;

                @Override public void onClick( View v )
                {
                    if( mActivity != null )
                    {
                        Resources res = mActivity.getResources( );
                        if( res != null )
                        {
                            // Both keys come from decode with 9 characters each. decode(0, 7, 0)
                            // reads encoded[12..19] and decode(0, -1, 0) reads encoded[4..11].
                            // They are passed alternately with the help URL and the localized help
                            // title.
                            String webInfo = JsonUtils.toJsonFromPairs( decode( 0, 7, 0 ).intern( ),
                                                                        ApiUrls.SIGNIN_HELP_URL,
                                                                        decode( 0, -1, 0 ).intern( ),
                                                                        res.getString( R.string.signin_text_helptitle ) );
                            DeepLinkRouter.navigate( mActivity, DeepLinkRouter.WEBVIEW_DEFAULT_KEY,
                                                     FragmentRegistry.create( ),
                                                     webInfo );
                        }
                    }
                }

                // Length is lengthKey * 4 + 9, and the first byte is 115 - valueKey * 4. Reading
                // starts at encoded[offsetKey + 5]. String(bytes, 0) is the hibyte constructor:
                // each char is 0x00 followed by the byte, so bytes map to chars 0 to 255.
                private String decode( int valueKey, int offsetKey, int lengthKey )
                {
                    byte[] data = encoded;
                    int length = lengthKey * 4 + 9;
                    int index = 0;
                    int pos = offsetKey + 4;
                    int value = 115 - valueKey * 4;
                    byte[] bytes = new byte[length];
                    if( data == null )
                    {
                        value = value + -pos - 20;
                    }
                    while( true )
                    {
                        int current = index;
                        index++;
                        bytes[current] = (byte) value;
                        if( index == length )
                        {
                            return new String( bytes, 0 );
                        }
                        pos++;
                        value = value + -data[pos] - 20;
                    }
                }
            } );
        }

        if( rightButton != null )
        {
            rightButton.setOnClickListener( new View.OnClickListener( )
            {
                @Override public void onClick( View v )
                {
                    // Moves forward only while a later page exists. With seven pages, currentPage
                    // must be 5 or less.
                    if( godPager != null && currentPage >= 0 && currentPage < godViews.size( ) - 1 )
                    {
                        godPager.setCurrentItem( currentPage + 1 );
                    }
                }
            } );
        }

        godPager = (ViewPager) mContentView.findViewById( R.id.vp_gods );
        if( godPager != null )
        {
            // These two arrays are index-aligned with each other and with the loop below. Page i
            // gets godImages[i] and signInImages[i], so both must list exactly seven resources.
            int[] godImages = { R.mipmap.signin_god1, R.mipmap.signin_god2, R.mipmap.signin_god3, R.mipmap.signin_god4
                    , R.mipmap.signin_god5, R.mipmap.signin_god6, R.mipmap.signin_god7 };
            int[] signInImages = { R.mipmap.signin_sign1, R.mipmap.signin_sign2, R.mipmap.signin_sign3, R.mipmap.signin_sign4
                    , R.mipmap.signin_sign5, R.mipmap.signin_sign6, R.mipmap.signin_sign7 };

            for( int i = 0; i < 7; i++ )
            {
                SignInGodView godView = new SignInGodView( mActivity );
                // All seven cards share the single signClickListener, which finds the tapped card
                // by identity.
                godView.setOnSignClicked( signClickListener );
                godView.setGodImage( godImages[i] );
                godView.setSigninImage( signInImages[i] );
                godViews.add( godView );
            }

            godPager.setAdapter( pagerAdapter );
            godPager.setOnPageChangeListener( pageChangeListener );
            // Opens on the middle card, index 3 of 0 to 6.
            godPager.setCurrentItem( 3 );
        }

        if( missionLayout != null )
        {
            missionLayout.setOnClickListener( new View.OnClickListener( )
            {
                @Override public void onClick( View v )
                {
                    if( mFragmentManager != null )
                    {
                        // Logs the analytics event through MobclickAgent before switching
                        // fragments, and only when a fragment manager exists.
                        MobclickAgent.onEvent( mActivity, AnalyticsEvents.SIGNIN_MISSION_CLICK );
                        mFragmentManager.showFragment( FragmentRegistry.FragmentId.MALL_MISSION_FRAGMENT, false, null, true );
                    }
                }
            } );
        }

        if( mallLayout != null )
        {
            mallLayout.setOnClickListener( new View.OnClickListener( )
            {
                @Override public void onClick( View v )
                {
                    if( mFragmentManager != null )
                    {
                        MobclickAgent.onEvent( mActivity, AnalyticsEvents.SIGNIN_MALL_CLICK );
                        mFragmentManager.showFragment( FragmentRegistry.FragmentId.MALL_MAIN_FRAGMENT, false, null, false );
                    }
                }
            } );
        }

        if( bannerView != null )
        {
            bannerView.setOnClickListener( new View.OnClickListener( )
            {
                // Read only by decode below. Unlike the other decoders, it adds each raw byte to
                // the running value with no bias.
                private final byte[] encoded = { 15, -47, -5, -32, 0, 0, 0, 0, 0 };
                private int seed = 183;

                @Override public void onClick( View v )
                {
                    if( signInData != null )
                    {
                        List<SignInBannerData> bannerDatas = signInData.getBannerDatas( );
                        if( bannerDatas != null )
                        {
                            // Only the first banner is used, so a non-null list is expected to
                            // hold at least one entry.
                            SignInBannerData data = bannerDatas.get( 0 );
                            if( data != null )
                            {
                                byte key = encoded[4];
                                // encoded[4] is 0, so the tag is decode(0, 0, 1): 3 bytes, reading
                                // encoded[7..8]. The message piece uses flag = 183 & 1 = 1, giving
                                // decode(1, 1, 0): 4 bytes, reading encoded[4..6]. That piece is
                                // placed between the banner's two parameter strings.
                                String tag = decode( key, key, key + 1 ).intern( );
                                String parameters = data.getParameters( );
                                int flag = seed & 1;
                                AppStorage.logError( tag, parameters + decode( flag, flag, encoded[4] ).intern( ) +
                                                          data.getParame( ) );
                                MobclickAgent.onEvent( mActivity, AnalyticsEvents.SIGNIN_BANNER_CLICK );
                                // getParameters is passed as the navigation target and getParame
                                // as its argument, the same two values just logged.
                                DeepLinkRouter.navigate( mActivity, data.getParameters(), FragmentRegistry.create( ), data.getParame() );
                            }
                        }
                    }
                }

                // Length is 4 - lengthKey, and the first byte is 120 - valueKey * 88. Reading
                // starts at encoded[7 - offsetKey * 3], and each byte there is added as it stands.
                // For example, offsetKey 1 starts at index 4.
                private String decode( int offsetKey, int valueKey, int lengthKey )
                {
                    int length = 4 - lengthKey;
                    int index = -1;
                    int value = 120 - valueKey * 88;
                    int pos = 7 - offsetKey * 3;
                    byte[] data = encoded;
                    byte[] bytes = new byte[length];
                    int last = length - 1;
                    if( data == null )
                    {
                        int current = pos;
                        pos++;
                        value = current + value;
                    }
                    while( true )
                    {
                        index++;
                        bytes[index] = (byte) value;
                        if( index == last )
                        {
                            return new String( bytes, 0 );
                        }
                        byte step = data[pos];
                        pos++;
                        value += step;
                    }
                }
            } );
        }

        // Created after every listener is wired. onAnimationFinished and the click handlers only
        // show it when it exists, so it must be built before loading starts.
        mWaitingDialog = new WaitingDialog( mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0,
                                            null, null, null );
    }

    /**
     * Data loading is deferred until the enter animation ends. The waiting dialog is shown first
     * and covers the whole chain of requests.
     */
    @Override public void onAnimationFinished( )
    {
        if( mWaitingDialog != null )
        { mWaitingDialog.show( ); }
        loadSignInData( );
    }

    /**
     * The handler is registered before the first request, so the state response is delivered to
     * this fragment. If no BlockDataSignIn or request manager is available, nothing is requested.
     */
    private void loadSignInData( )
    {
        OtherNewDataManager dataManager = OtherNewDataManager.getInstance( mActivity );
        if( dataManager != null )
        {
            signInData = dataManager.getBlockDataSignIn( );
            requestManager = OtherRequestManager.getInstance( mActivity );
            if( signInData != null && requestManager != null )
            {
                requestManager.setHandler( handler );

                requestManager.requestGetSignInState( className );

                if( godViews != null )
                {
                    // Starts the sign animation on whichever card is selected at the moment
                    // loading begins.
                    SignInGodView v = godViews.get( currentPage );
                    if( v != null )
                    { v.startSignAnimation( ); }
                }
            }
        }
    }

    /**
     * Redraws everything from signInData: the tip, day icons, lucky bag, gold totals, banner,
     * pointing hand and per-card counts. It always ends by dismissing the waiting dialog, even
     * when there is no state to draw.
     */
    private void updateViews( )
    {
        if( signInData != null )
        {
            SignInStateData data = signInData.getSignInState( );
            if( data != null )
            {
                if( tipText != null )
                {
                    // An isSign of 0 means not yet signed today and shows tip1; any other value
                    // shows tip2.
                    if( data.getIsSign( ) == 0 )
                    {
                        tipText.setText( R.string.signin_text_tip1 );
                    }
                    else
                    {
                        tipText.setText( R.string.signin_text_tip2 );
                    }
                }
                if( dayIcons != null )
                {
                    for( int i = 0; i < 7; i++ )
                    {
                        if( dayIcons[i] != null )
                        {
                            // For example, getSignedNum 3 lights icons 0, 1 and 2 and leaves 3 to
                            // 6 off.
                            if( i < data.getSignedNum( ) )
                            {
                                dayIcons[i].setImageResource( R.mipmap.signin_icon_onday );
                            }
                            else
                            {
                                dayIcons[i].setImageResource( R.mipmap.signin_icon_offday );
                            }
                        }

                        // The seventh slot's day image is then replaced by the lucky bag. It is
                        // lit only when all seven days are signed.
                        if( i == 6 )
                        {
                            if( data.getSignedNum( ) == 7 )
                            {
                                dayIcons[i].setImageResource( R.mipmap.signin_luckybag_on );
                            }
                            else
                            {
                                dayIcons[i].setImageResource( R.mipmap.signin_luckybag_off );
                            }

                            // A fresh listener is set on every redraw, replacing the previous one.
                            // It reads the current state when tapped.
                            dayIcons[i].setOnClickListener( new View.OnClickListener( )
                            {
                                @Override public void onClick( View v )
                                {
                                    if( !checkLogin( ) ) { return; }

                                    if( signInData == null ) { return; }
                                    SignInStateData data = signInData.getSignInState( );
                                    if( data == null ) { return; }

                                    if( mActivity == null ) { return; }
                                    Resources res = mActivity.getResources( );
                                    if( res == null ) { return; }


                                    // getEggKey picks the action. 0 opens the warning popup with
                                    // the layout's own text, 1 requests the smash and shows the
                                    // dialog, and 2 toasts tip4. Any other value does nothing.
                                    if( data.getEggKey() == 0 )
                                    {
                                        showLuckBagWarning(mContentView, null);
                                    }
                                    else if( data.getEggKey() == 1)
                                    {
                                        if( requestManager != null )
                                        {
                                            if( mWaitingDialog != null )
                                            { mWaitingDialog.show( ); }
                                            requestManager.requestNewSignInSmashEgg( className );
                                        }
                                    }
                                    else if( data.getEggKey() == 2)
                                    {
                                        Toast.makeText( mActivity, res.getString(R.string.signin_text_tip4), Toast.LENGTH_SHORT ).show( );
                                    }
                                }
                            } );
                        }
                    }
                }
                if( currentGoldText != null )
                { currentGoldText.setText( "" + data.getSeqscore( ) ); }
                if( allGoldText != null )
                { allGoldText.setText( "" + data.getBalance( ) ); }

                if( signInData != null )
                {
                    List<SignInBannerData> bannerDatas = signInData.getBannerDatas( );
                    if( bannerDatas != null )
                    {
                        SignInBannerData bannerData = bannerDatas.get( 0 );
                        if( bannerData != null && bannerView != null )
                        {
                            // The image is sized to the view's current width and height and
                            // center-cropped.
                            int bannerWidth = bannerView.getWidth( );
                            int bannerHeight = bannerView.getHeight( );
                            Picasso.with( mActivity ).load( bannerData.getImageurl( ) ).resize( bannerWidth,
                                                                                                   bannerHeight )
                                        .centerCrop( ).into( bannerView );
                        }
                    }
                }

                // getImmortal is a one-based card number, and 0 or less means no card. For
                // example, 4 marks godViews[3] with the hand.
                if( godViews != null && data.getImmortal( ) > 0 )
                {
                    SignInGodView v = godViews.get( data.getImmortal( ) - 1 );
                    if( v != null )
                    { v.setHand( ); }
                }

                List<Integer> immortalList = null;
                SignInStateData listData;
                // signInData is already non-null here. The loop only has an effect when
                // getImmortalList is non-null, because each card also checks immortalList.
                if( godViews != null && ( signInData == null ||
                                          ( listData = signInData.getSignInState( ) ) == null ||
                                          ( immortalList = listData.getImmortalList( ) ) != null ) )
                {
                    for( int i = 0; i < 7; i++ )
                    {
                        SignInGodView v = godViews.get( i );
                        // Entries are matched to cards by position. A list of 5 updates cards 0 to
                        // 4 and leaves cards 5 and 6 as they were.
                        if( v != null && immortalList != null && i < immortalList.size( ) )
                        {
                            v.setSignedCount( immortalList.get( i ) );
                        }
                    }
                }
            }
        }
        if( mWaitingDialog != null )
        { mWaitingDialog.dismiss( ); }
    }

    /**
     * Nothing is reloaded when the fragment is shown again; loading happens only through
     * onAnimationFinished.
     */
    @Override public void onFragmentShow( )
    {
    }

    @Override public void onFragmentHide( )
    {
    }

    /**
     * Closes any open popup and detaches the handler from the request manager, so responses after
     * leaving are not delivered to this fragment. It then returns false.
     */
    @Override public boolean goBack( )
    {
        dismissPopups();
        handler = null;
        if( requestManager != null )
        {
            requestManager.setHandler( null );
        }
        return false;
    }

    @Override public void doCleanMemory( int bits )
    {
    }

    /**
     * Builds a new full-screen focusable popup on every call. It shows the egg award count, an
     * optional web banner and share and OK buttons.
     */
    private void showLuckBagPopup( View parentView )
    {
        if( mInflater != null )
        {
            View content = mInflater.inflate( R.layout.signin_luckbag_popwindow, null );
            final ImageView topBg = (ImageView) content.findViewById( R.id.iv_bg_top );
            final ImageView bottomBg = (ImageView) content.findViewById( R.id.iv_bg_bottom );
            TextView shareButton = (TextView) content.findViewById( R.id.tv_btnshare );
            TextView okButton = (TextView) content.findViewById( R.id.tv_btnok );
            TextView tipText = (TextView) content.findViewById( R.id.tv_text );
            CustomWebView bannerWeb = (CustomWebView) content.findViewById( R.id.pwv_banner );

            luckBagPopup = new PopupWindow( content, FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT, true );
            luckBagPopup.setTouchable( true );
            // A touch outside both background images dismisses the popup. Returning false lets the
            // event continue to the popup's own views.
            luckBagPopup.setTouchInterceptor( new View.OnTouchListener( )
            {
                @Override public boolean onTouch( View v, MotionEvent event )
                {
                    if( !DeviceUtils.isTouchInsideView( topBg, event ) &&
                        !DeviceUtils.isTouchInsideView( bottomBg, event ) )
                    { luckBagPopup.dismiss( ); }
                    return false;
                }
            } );

            if( shareButton != null )
            {
                shareButton.setOnClickListener( new View.OnClickListener( )
                {
                    @Override public void onClick( View v )
                    { new ShareDialog( mActivity, null, null, null, null ).show( ); }
                } );
            }

            if( okButton != null )
            {
                okButton.setOnClickListener( new View.OnClickListener( )
                {
                    @Override public void onClick( View v )
                    { luckBagPopup.dismiss( ); }
                } );
            }

            if( signInData != null )
            {
                int eggAwards = signInData.getEggAwards( );
                if( tipText != null )
                {
                    // The award count sits between two fixed pieces. decodeString(13, 123, 40607)
                    // gives 9 characters from STRING_DATA[128..135]. decodeString(18, -1, 65260)
                    // gives 4 characters from STRING_DATA[4..6].
                    tipText.setText( decodeString( 13, stringSeed + 1, 40607 ) + eggAwards +
                                     decodeString( stringSeed & 0x17, -1, 65260 ) );
                }
                SignInStateData data = signInData.getSignInState( );
                if( data != null )
                {
                    // A fortune status of 1 shows the web banner with its URL; any other value
                    // hides it. loadBannerWeb itself skips an empty URL.
                    if( data.getGetFortuneStatus( ) == 1 )
                    {
                        bannerWeb.setVisibility( View.VISIBLE );
                        loadBannerWeb( bannerWeb, data.getGetFortuneOpenurl( ) );
                    }
                    else
                    { bannerWeb.setVisibility( View.GONE ); }
                }
            }

            // A transparent background lets only the layout's own images show around the content.
            luckBagPopup.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            luckBagPopup.showAtLocation( parentView, Gravity.CENTER, 0, 0 );
        }
    }

    /**
     * Same structure as the lucky-bag popup, without a share button. A null or empty tipStr keeps
     * the layout's default text, and the only caller passes null.
     */
    private void showLuckBagWarning( View parentView, String tipStr )
    {
        if( mInflater != null )
        {
            View content = mInflater.inflate( R.layout.signin_luckbagwarring_popwindow, null );
            final ImageView topBg = (ImageView) content.findViewById( R.id.iv_bg_top );
            final ImageView bottomBg = (ImageView) content.findViewById( R.id.iv_bg_bottom );
            TextView okButton = (TextView) content.findViewById( R.id.tv_btnok );
            TextView tipText = (TextView) content.findViewById( R.id.tv_text );
            CustomWebView bannerWeb = (CustomWebView) content.findViewById( R.id.pwv_banner );

            luckBagWarningPopup = new PopupWindow( content, FrameLayout.LayoutParams.MATCH_PARENT,
                                                   FrameLayout.LayoutParams.MATCH_PARENT, true );
            luckBagWarningPopup.setTouchable( true );
            luckBagWarningPopup.setTouchInterceptor( new View.OnTouchListener( )
            {
                @Override public boolean onTouch( View v, MotionEvent event )
                {
                    if( !DeviceUtils.isTouchInsideView( topBg, event ) &&
                        !DeviceUtils.isTouchInsideView( bottomBg, event ) )
                    { luckBagWarningPopup.dismiss( ); }
                    return false;
                }
            } );

            if( okButton != null )
            {
                okButton.setOnClickListener( new View.OnClickListener( )
                {
                    @Override public void onClick( View v )
                    { luckBagWarningPopup.dismiss( ); }
                } );
            }

            SignInStateData data = signInData.getSignInState( );
            if( data != null )
            {
                if( data.getEmptyFortuneStatus( ) == 1 )
                {
                    bannerWeb.setVisibility( View.VISIBLE );
                    loadBannerWeb( bannerWeb, data.getEmptyFortuneOpenurl( ) );
                }
                else
                { bannerWeb.setVisibility( View.GONE ); }
            }

            if( tipText != null && tipStr != null && tipStr.length( ) > 0 )
            {
                tipText.setText( tipStr );
            }

            luckBagWarningPopup.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            luckBagWarningPopup.showAtLocation( parentView, Gravity.CENTER, 0, 0 );
        }
    }

    /**
     * Builds the sign result popup: an HTML tip, three rows of five stars, and close, red-packet
     * and share buttons. It is shown only when signInData and its luck data are both present;
     * otherwise nothing appears.
     */
    private void showSignPopup( View parentView )
    {
        if( mInflater != null )
        {
            View content = mInflater.inflate( R.layout.signin_sign_popwindow, null );
            final ImageView topBg = (ImageView) content.findViewById( R.id.iv_bg_top );
            final ImageView bottomBg = (ImageView) content.findViewById( R.id.iv_bg_bottom );
            TextView tipText = (TextView) content.findViewById( R.id.tv_text_title );
            LinearLayout starsLayout1 = (LinearLayout) content.findViewById( R.id.ll_star1 );
            LinearLayout starsLayout2 = (LinearLayout) content.findViewById( R.id.ll_star2 );
            LinearLayout starsLayout3 = (LinearLayout) content.findViewById( R.id.ll_star3 );
            ImageView closeButton = (ImageView) content.findViewById( R.id.iv_btn_close );
            TextView goRedPacketButton = (TextView) content.findViewById( R.id.tv_btn_goredpacket );
            TextView goShareButton = (TextView) content.findViewById( R.id.tv_btn_goshare );

            signPopup = new PopupWindow( content, FrameLayout.LayoutParams.MATCH_PARENT,
                                         FrameLayout.LayoutParams.MATCH_PARENT, true );
            signPopup.setTouchable( true );
            signPopup.setTouchInterceptor( new View.OnTouchListener( )
            {
                @Override public boolean onTouch( View v, MotionEvent event )
                {
                    if( !DeviceUtils.isTouchInsideView( topBg, event ) &&
                        !DeviceUtils.isTouchInsideView( bottomBg, event ) )
                    { signPopup.dismiss( ); }
                    return false;
                }
            } );

            if( signInData != null )
            {
                SignInLuckData luckData = signInData.getSignInLuck( );
                if( luckData != null )
                {
                    // STRING_DATA[0] is 106, so the first piece is decodeString(3, 105, 40548): 19
                    // characters from STRING_DATA[110..127]. The amount follows, then a
                    // 10-character piece.
                    String tipString =
                            decodeString(3, STRING_DATA[0] - 1, 40548) + luckData.getAmount() + decodeString(12, 46, 65232);
                    // getLevelstatus picks the rest of the tip. 1 adds the level message and level
                    // progress, 0 adds the award score and level progress, and 2 adds the award
                    // score and level message. Any other status leaves only the amount sentence.
                    switch( luckData.getLevelstatus( ) )
                    {
                        case 1:
                        {
                            tipString += luckData.getLevelmsg( );
                            tipString += decodeString(11, 55, 65232) + luckData.getNowlevel() + decodeString(19, 185, 0) +
                                    decodeString(20, stringSeed & 0xa0, 65216) + luckData.getNextlevel()+decodeString(20, 150, 28468) +
                                    decodeString( 6, 170, 65232) + luckData.getNextlevelDay()+decodeString( 11, 131, 65232);
                        }
                        break;
                        case 0:
                        {
                            tipString +=
                                    decodeString(0, 84, 26223)+luckData.getAwardscore() +
                                            decodeString(stringSeed & 7, ( stringSeed & 7 ) | 0x95, 65232) +
                                            luckData.getNowlevel() + decodeString(19, 185, 0) +
                                    decodeString(20, stringSeed & 0xa0, 65216) + luckData.getNextlevel()+decodeString(21, 170, 26636) +
                                    decodeString( 6, 170, 65232) + luckData.getNextlevelDay()+decodeString( 11, 131, 65232);
                        }
                        break;
                        case 2:
                        {
                            tipString += decodeString(0, 84, 26223)+luckData.getAwardscore();
                            // STRING_DATA[1] is 8, so this piece is 14 characters long and reads
                            // STRING_DATA[38..50].
                            tipString += decodeString(STRING_DATA[1], 33, 65232);
                            tipString+= luckData.getLevelmsg();
                        }
                        break;
                    }
                    // The text is parsed as HTML, so markup in the fixed pieces or in server
                    // values such as getLevelmsg is rendered as markup.
                    Spanned tipSpanned = Html.fromHtml( tipString );
                    if( tipText != null )
                    { tipText.setText( tipSpanned ); }
                    int loveScore = luckData.getLoveStar( );
                    int helpScore = luckData.getCauseStar( );
                    int moneyScore = luckData.getWealthStar( );
                    if( starsLayout1 != null )
                    {
                        // Always draws five stars and lights the first loveScore of them. For
                        // example, 3 gives three on and two off, any value of 5 or more lights all
                        // five, and 0 or less lights none.
                        for( int i = 0; i < 5; i++ )
                        {
                            ImageView img = new ImageView( mActivity );
                            if( i < loveScore )
                            { img.setImageResource( R.mipmap.signin_staron ); }
                            else
                            { img.setImageResource( R.mipmap.signin_staroff ); }
                            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams( LinearLayout
                                                                                                      .LayoutParams
                                                                                                      .WRAP_CONTENT,
                                                                                              LinearLayout
                                                                                                      .LayoutParams
                                                                                                      .WRAP_CONTENT );
                            // The 10-pixel left margin separates adjacent stars. The rows start
                            // empty each time because the popup content is freshly inflated.
                            layout.setMargins( 10, 0, 0, 0 );
                            img.setLayoutParams( layout );
                            starsLayout1.addView( img );
                        }
                    }
                    if( starsLayout2 != null )
                    {
                        for( int i = 0; i < 5; i++ )
                        {
                            ImageView img = new ImageView( mActivity );
                            if( i < helpScore )
                            { img.setImageResource( R.mipmap.signin_staron ); }
                            else
                            { img.setImageResource( R.mipmap.signin_staroff ); }
                            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams( LinearLayout
                                                                                                      .LayoutParams
                                                                                                      .WRAP_CONTENT,
                                                                                              LinearLayout
                                                                                                      .LayoutParams
                                                                                                      .WRAP_CONTENT );
                            layout.setMargins( 10, 0, 0, 0 );
                            img.setLayoutParams( layout );
                            starsLayout2.addView( img );
                        }
                    }
                    if( starsLayout3 != null )
                    {
                        for( int i = 0; i < 5; i++ )
                        {
                            ImageView img = new ImageView( mActivity );
                            if( i < moneyScore )
                            { img.setImageResource( R.mipmap.signin_staron ); }
                            else
                            { img.setImageResource( R.mipmap.signin_staroff ); }
                            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams( LinearLayout
                                                                                                      .LayoutParams
                                                                                                      .WRAP_CONTENT,
                                                                                              LinearLayout
                                                                                                      .LayoutParams
                                                                                                      .WRAP_CONTENT );
                            layout.setMargins( 10, 0, 0, 0 );
                            img.setLayoutParams( layout );
                            starsLayout3.addView( img );
                        }
                    }
                    if( closeButton != null )
                    {
                        closeButton.setOnClickListener( new View.OnClickListener( )
                        {
                            // Read only by decode below. Each later byte subtracts the entry plus
                            // 2 from the running value.
                            private final byte[] encoded = { 114, -17, 88, -101, -11, -5, -6, 12, -2, -2 };
                            private int seed = 103;

                            @Override public void onClick( View v )
                            {
                                // decode(0, 0, 0) gives 3 bytes from encoded[8..9]. seed & 1 is 1,
                                // so the message is decode(1, 1, 1): 5 bytes from encoded[4..7].
                                String tag = decode( 0, 0, 0 ).intern( );
                                int flag = seed & 1;
                                AppStorage.logError( tag, decode( flag, flag, flag ).intern( ) );
                                signPopup.dismiss( );
                                // The popup is dismissed before any close-sign advert from
                                // showCloseSignDialog appears.
                                showCloseSignDialog( );
                            }

                            // Starts at encoded[7 - offsetKey * 4] and advances before each read.
                            // Length is lengthKey * 2 + 3, and the first byte is 120 - valueKey *
                            // 21.
                            private String decode( int offsetKey, int valueKey, int lengthKey )
                            {
                                int pos = 7 - offsetKey * 4;
                                byte[] data = encoded;
                                int value = 120 - valueKey * 21;
                                int length = lengthKey * 2 + 3;
                                int index = 0;
                                byte[] bytes = new byte[length];
                                int last = length - 1;
                                if( data == null )
                                {
                                    value = pos + -value - 2;
                                }
                                while( true )
                                {
                                    bytes[index] = (byte) value;
                                    if( index == last )
                                    {
                                        return new String( bytes, 0 );
                                    }
                                    pos++;
                                    byte step = data[pos];
                                    index++;
                                    value = value + -step - 2;
                                }
                            }
                        } );
                    }
                    if( goRedPacketButton != null )
                    {
                        goRedPacketButton.setOnClickListener( new View.OnClickListener( )
                        {
                            // Read only by decode below. This decoder adds each entry minus 5.
                            private final byte[] encoded = { 34, 84, 121, -47, 13, -24, 24, 4, 17, -10, 7, 13, -1,
                                    20, 5, 5 };
                            private int seed = 13;

                            @Override public void onClick( View v )
                            {
                                // encoded[12] is -1. The tag call is decode(1, 9, 0): 3 bytes from
                                // encoded[14..15]. The message call is decode(0, -1, 1): 11 bytes
                                // from encoded[4..13].
                                int valueKey = -encoded[12];
                                String tag = decode( valueKey, valueKey | 8, encoded[12] + 1 ).intern( );
                                int messageValueKey = encoded[12] + 1;
                                byte messageOffsetKey = encoded[12];
                                AppStorage.logError( tag,
                                                     decode( messageValueKey, messageOffsetKey, -messageOffsetKey ).intern( ) );
                                signPopup.dismiss( );

                                // Opens the red-packet page with no argument after the popup
                                // closes.
                                DeepLinkRouter.navigate( mActivity, DeepLinkRouter.RED_PACKET_ROB_KEY,
                                                         FragmentRegistry.create( ), null );
                            }

                            // Length is lengthKey * 8 + 3, and the first byte is valueKey * 17 +
                            // 103. pos starts at offsetKey + 4 and moves forward before each read,
                            // so the first entry read is offsetKey + 5.
                            private String decode( int valueKey, int offsetKey, int lengthKey )
                            {
                                int length = lengthKey * 8 + 3;
                                int index = 0;
                                int pos = offsetKey + 4;
                                byte[] data = encoded;
                                int value = valueKey * 17 + 103;
                                byte[] bytes = new byte[length];
                                int last = length - 1;
                                if( data == null )
                                {
                                    value = pos + last - 5;
                                }
                                while( true )
                                {
                                    bytes[index] = (byte) value;
                                    pos++;
                                    if( index++ == last )
                                    {
                                        return new String( bytes, 0 );
                                    }
                                    value = value + data[pos] - 5;
                                }
                            }
                        } );
                    }
                    if( goShareButton != null )
                    {
                        goShareButton.setOnClickListener( new View.OnClickListener( )
                        {
                            // Read only by decode below. Each later byte subtracts the entry plus
                            // 3.
                            private final byte[] encoded = { 49, 56, 90, 120, -11, 25, -24, 4, -20, 10, -3, -3 };
                            private int seed = 5;

                            @Override public void onClick( View v )
                            {
                                // seed is 5, so key is 0. The tag is decode(5, 0, 0): 3 bytes from
                                // encoded[10..11]. The message is decode(-1, 1, 1): 7 bytes from
                                // encoded[4..9].
                                int offsetKey = seed;
                                int key = offsetKey - 5;
                                AppStorage.logError( decode( offsetKey, key, key ).intern( ),
                                                     decode( -1, 1, 1 ).intern( ) );
                                signPopup.dismiss( );
                                showAmountDialog( );
                            }

                            // Length is lengthKey * 4 + 3, and the first byte is 120 - valueKey *
                            // 17. Reading starts at encoded[offsetKey + 5].
                            private String decode( int offsetKey, int valueKey, int lengthKey )
                            {
                                int length = lengthKey * 4 + 3;
                                int value = 120 - valueKey * 17;
                                int index = -1;
                                byte[] data = encoded;
                                int pos = offsetKey + 4;
                                byte[] bytes = new byte[length];
                                int last = length - 1;
                                if( data == null )
                                {
                                    value = last + -value - 3;
                                }
                                while( true )
                                {
                                    index++;
                                    bytes[index] = (byte) value;
                                    pos++;
                                    if( index == last )
                                    {
                                        return new String( bytes, 0 );
                                    }
                                    value = value + -data[pos] - 3;
                                }
                            }
                        } );
                    }

                    signPopup.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
                    signPopup.showAtLocation( parentView, Gravity.CENTER, 0, 0 );
                }
            }
        }
    }

    /**
     * Any status other than LOGIN_SUCCESS counts as logged out. The waiting dialog is closed and
     * the login fragment opened, and callers stop when this returns false.
     */
    private boolean checkLogin( )
    {
        if( AccountManager.getInstance( mActivity ).getLoginStatus( ) !=
            AccountManager.LoginStatus.LOGIN_SUCCESS )
        {
            if( mWaitingDialog != null )
            { mWaitingDialog.dismiss( ); }
            mFragmentManager.showFragment( FragmentRegistry.FragmentId.LOGIN, false, null, false );
            return false;
        }
        return true;
    }

    /**
     * Opens a share dialog whose message wraps the luck amount. The first piece is
     * decodeString(12, 141, 40187): 10 characters from STRING_DATA[146..154]. The closing piece is
     * 11 characters from STRING_DATA[7..16]. The text is decodeString(2, 65, 37693): 20
     * characters. The app's download URL string resource is passed last.
     */
    public void showAmountDialog( )
    {
        if( mActivity == null ) { return; }
        if( signInData == null ) { return; }

        SignInLuckData luckData = signInData.getSignInLuck( );
        if( luckData == null ) { return; }
        String message = decodeString( 12, 141, stringSeed | 0x9c81 ) + luckData.getAmount( ) +
                         decodeString( 11, 2, 27963 );
        String text = decodeString( stringSeed & 7, 65, 37693 );
        String url = mActivity.getString( R.string.download_url );
        new ShareDialog( mActivity, message, text, null, url ).show( );
    }

    public void showCloseSignDialog( )
    {
        if( signInData == null ) { return; }
        SignInStateData data = signInData.getSignInState( );
        if( data == null ) { return; }

        int closeSignStatus = data.getCloseSignStatus( );
        // A close-sign status of 0 shows nothing. Only 1 opens the advert dialog, and other values
        // also do nothing.
        if( closeSignStatus == 0 ) { return; }

        if( closeSignStatus == 1 )
        {
            AdvertDialog advertDialog = new AdvertDialog( mActivity, data.getCloseSignOpenurl( ) );
            advertDialog.setCallback( new AdvertDialog.AdvertActionListener( )
            {
                @Override public void onWebPage( String url, String title )
                {
                }

                // Only in-app targets are followed. An empty target is ignored, and onWebPage
                // deliberately does nothing.
                @Override public void onAppPage( String target, String argument )
                {
                    if( target == null || target.length( ) < 1 ) { return; }
                    DeepLinkRouter.navigate( mActivity, target, mFragmentManager, argument );
                }
            } );
            advertDialog.show( );
        }
    }

    /**
     * Loads an optional web banner into a popup and lets its page ask for in-app navigation. A
     * null view or an empty URL leaves the view untouched.
     */
    private void loadBannerWeb( CustomWebView web, String url )
    {
        if( web == null ) { return; }

        if( TextUtils.isEmpty( url ) ) { return; }

        web.loadUrl( url, WebHeaders.getHeaders( mActivity ) );

        web.setProgressbarVisible( false );
        final WebInterFace webInterface = WebInterFace.getInstance( mActivity );
        // The interface name is decodeString(16, 187, 65176): 6 characters from
        // STRING_DATA[192..196], the end of the array.
        web.addJavascriptInterface( webInterface,
                                    decodeString( stringSeed & 0x14, ( stringSeed & 0x14 ) | 0xab, 65176 ) );
        // Color value 0 is fully transparent, so the popup artwork shows through the page.
        web.setBackgroundColor( 0 );

        // The callback is set on the object returned by WebInterFace.getInstance, and each banner
        // load sets it again. Only gotoAppPage acts.
        webInterface.setWebInterFaceCallBack( new WebInterFace.WebInterFaceCallBack( )
        {
            @Override public void goHome( )
            {

            }

            @Override public void goBack( )
            {

            }

            @Override public void close( )
            {

            }

            @Override public void share( String title, String content, String shareUrl )
            {

            }

            @Override public void click( String targetPage, String data, String url )
            {

            }

            @Override public void gotoUrl( String url )
            {

            }

            @Override public void gotoWeb( String url, String title )
            {

            }

            @Override public void gotoAppPage( String target, String argument )
            {
                if( TextUtils.isEmpty( target ) ) { return; }
                // All popups close before navigating, so none stays open over the target page.
                dismissPopups();

                // Red-packet targets also log an analytics event before the shared navigate call.
                if( target.equals( DeepLinkRouter.RED_PACKET_ROB_KEY  ))
                {
                    MobclickAgent.onEvent( mActivity, AnalyticsEvents.SIGNIN_WEB_RED_PACKET_CLICK );
                }

                DeepLinkRouter.navigate( mActivity, target, mFragmentManager, argument );
            }
        } );
    }

    /**
     * Each check guards against a popup kind that was never shown this session.
     */
    private void dismissPopups( )
    {
        if( luckBagWarningPopup != null )
        { luckBagWarningPopup.dismiss( ); }
        if( luckBagPopup != null )
        { luckBagPopup.dismiss( ); }
        if( signPopup != null )
        { signPopup.dismiss( ); }
    }

    /**
     * Returns 22 - lengthKey characters, so lengthKey must be below 22. The first code is 65292 -
     * valueKey, and each later code adds STRING_DATA[pos] - 2492, with pos running from offsetKey
     * + 5. For example, decodeString(20, 150, x) yields 2 characters and reads only
     * STRING_DATA[155]. The last index read, offsetKey + 3 + length, must stay inside the array.
     * The result is interned.
     */
    private static String decodeString( int lengthKey, int offsetKey, int valueKey )
    {
        int value = 65292 - valueKey;
        int length = ( 22 - lengthKey );
        int pos = offsetKey + 4;
        int index = 0;
        char[] chars = new char[length];
        int last = length - 1;
        if( STRING_DATA == null ) {
            value = last + pos - 2492;
        }
        while( true ) {
            chars[index] = (char) value;
            int next = index + 1;
            if( index == last ) {
                break;
            }
            pos++;
            value = value + STRING_DATA[pos] - 2492;
            index = next;
        }
        return new String( chars ).intern();
    }
}
