/*
 * Static integer resource IDs. The loading screen passes playPulse to
 * AnimationHelper.loadAnimation.
 */
package www.pap.com.papgame.ui;

public class ResourceIds
{
	public static int resId01 = 2131034126;
	public static int resId02 = 2131034127;
	public static int resId03 = 2131034122;
	public static int resId04 = 2131034128;
	public static int playPulse = 2131034123;
	public static int resId06 = 2131034132;
	public static int resId07 = 2131034133;
	public static int resId08 = 2131034131;
	public static int resId09 = 2131034130;
	public static int resId10 = 2131034129;
	public static int resId11 = 2131034124;
	public static int resId12 = 2131034125;

}
