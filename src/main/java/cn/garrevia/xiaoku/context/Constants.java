/*
 * Shared string constants: list tags, an image path prefix, the end-type codes "0" to "3", and the
 * log endpoint, all static and non-final.
 */
package cn.garrevia.xiaoku.context;

public class Constants
{
	public static String lazyTag = "lazy";
	public static String heartTag="heart";
	public static String singerTag = "singer";
	public static String mvTag = "mv";
	public static String taTag = "ta";
	public static String jpegPrefix = "jpeg/";
	public static String endTypeFinished = "0";
	public static String endTypeSkipped = "1";
	public static String endTypeError = "2";
	public static String endTypeChosen = "3";
	public static String logUrl ="http://log.example/music.yl";
}
