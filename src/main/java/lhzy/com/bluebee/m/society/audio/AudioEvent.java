/*
 * Integer event ids for audio data requests, each offset from a base of 5200, so the ten ids run
 * from 5211 to 5220; for example, GET_AUDIO_DETAIL_ADD_COMMENT_DATA is 5200 + 20 = 5220.
 */
package lhzy.com.bluebee.m.society.audio;

public class AudioEvent {
    public static final int BASEEVENT = 5200;

    public static final int GET_AUDIO_BANNER_DATA = BASEEVENT + 11;

    public static final int GET_AUDIO_MAIN_REFRESH_DATA = BASEEVENT + 12;

    public static final int GET_AUDIO_MAIN_MORE_DATA = BASEEVENT + 13;

    public static final int GET_AUDIO_LIST_REFRESH_DATA = BASEEVENT + 14;

    public static final int GET_AUDIO_LIST_MORE_DATA = BASEEVENT + 15;

    public static final int GET_AUDIO_DETAIL_REFRESH_DATA = BASEEVENT + 16;

    public static final int GET_AUDIO_DETAIL_MORE_DATA = BASEEVENT + 17;

    public static final int GET_AUDIO_DETAIL_VOTE_DATA = BASEEVENT + 18;

    public static final int GET_AUDIO_DETAIL_LIKE_DATA = BASEEVENT + 19;

    public static final int GET_AUDIO_DETAIL_ADD_COMMENT_DATA = BASEEVENT + 20;
}
