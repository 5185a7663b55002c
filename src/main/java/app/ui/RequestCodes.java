/*
 * Defines shared integer request codes: a base of 5000 and section codes spaced by hundreds above
 * it.
 */
package app.ui;

public class RequestCodes
{
    public static final int CODE_BASE = 5000;
    public static final int CODE_SECTION_ONE = 5100;
    public static final int CODE_SECTION_TWO = 5200;
    public static final int CODE_SECTION_THREE = 5300;
    public static final int CODE_SECTION_FIVE = 5500;
}
