/*
 * Declares two constant tables of 74 entries each, matched by array index: entry i of SIZES
 * belongs to entry i of PATHS. Any class that implements or names this interface can read both
 * tables, but nothing here loads or checks the resources.
 */
package unnamed;

public interface Assets 
{
	/**
	 * Values are written in hex; the first, 0x0FBE, is 4030 and pairs with the first path. Adding,
	 * removing or reordering a path needs the same change here, or every later pair shifts out of
	 * step.
	 */
	static final int[] SIZES =
	{
		0x0FBE, 0x015D, 0x0435, 0x0611, 0x04B7, 0x0435, 0x0111, 0x00F3, 0x00C9, 0x00B4, 0x009F, 0x0093, 0x0063, 0x065D, 0x0B06, 0x03A5,
		0x014A, 0x00EA, 0x00C7, 0x00BC, 0x00A4, 0x0094, 0x0063, 0x0635, 0x0B6F, 0x0427, 0x016E, 0x012F, 0x00E8, 0x00C2, 0x00AB, 0x0091,
		0x0063, 0x0696, 0x0C88, 0x009A, 0x0092, 0x0072, 0x0093, 0x00E4, 0x0337, 0x001D, 0x0072, 0x0062, 0x008A, 0x027F, 0x05FD, 0x42DA,
		0x0454, 0x0669, 0x00E1, 0x0383, 0x000D, 0x0001, 0x05D3, 0x09CC, 0x0334, 0x08EE, 0x18BE, 0x007D, 0x0017, 0x0091, 0x001C, 0x031E,
		0x000E, 0x3C24, 0x0088, 0x0014, 0x5461, 0x0091, 0x3F85, 0x35F6, 0x0060, 0x0080,
	};
	
	/**
	 * Each path starts with a slash, and all but the last two end in a file extension. Fields in
	 * an interface are implicitly public, static and final, so both arrays are shared constants.
	 */
	static final String[] PATHS =
	{
		"/animdata.bin",
		"/cars.bin",
		"/car_cop_00.png",
		"/car_cop_angles.png",
		"/car_crashed_generic.png",
		"/car_gallardo_00.png",
		"/car_gallardo_00_02.png",
		"/car_gallardo_00_03.png",
		"/car_gallardo_00_04.png",
		"/car_gallardo_00_05.png",
		"/car_gallardo_00_06.png",
		"/car_gallardo_00_07.png",
		"/car_gallardo_00_08.png",
		"/car_gallardo_angles.png",
		"/car_gallardo_select.png",
		"/car_koenigsegg_00.png",
		"/car_koenigsegg_00_02.png",
		"/car_koenigsegg_00_03.png",
		"/car_koenigsegg_00_04.png",
		"/car_koenigsegg_00_05.png",
		"/car_koenigsegg_00_06.png",
		"/car_koenigsegg_00_07.png",
		"/car_koenigsegg_00_08.png",
		"/car_koenigsegg_angles.png",
		"/car_koenigsegg_select.png",
		"/car_porsche_00.png",
		"/car_porsche_00_02.png",
		"/car_porsche_00_03.png",
		"/car_porsche_00_04.png",
		"/car_porsche_00_05.png",
		"/car_porsche_00_06.png",
		"/car_porsche_00_07.png",
		"/car_porsche_00_08.png",
		"/car_porsche_angles.png",
		"/car_porsche_select.png",
		"/coastal_01.bin",
		"/coastal_02.bin",
		"/coastal_03.bin",
		"/color.bin",
		"/cop_lights.png",
		"/ea_logo.png",
		"/events.bin",
		"/forest_01.bin",
		"/forest_02.bin",
		"/forest_03.bin",
		"/image.bin",
		"/misc.png",
		"/nfs_logo.png",
		"/skyline_coast.png",
		"/skyline_forest.png",
		"/splines.bin",
		"/title.png",
		"/tracks.bin",
		"/tunershop.bin",
		"/0font_shift_small2.png",
		"/0font_shift_small2.rff",
		"/0small_white.png",
		"/0small_white.rff",
		"/accept.wav",
		"/double_beep.mid",
		"/double_beep.ott",
		"/fast_melody.mid",
		"/fast_melody.ott",
		"/high_beep.mid",
		"/high_beep.ott",
		"/qemists.mid",
		"/ringtone.mid",
		"/ringtone.ott",
		"/rootbeer.mid",
		"/shoot.mid",
		"/track4.mid",
		"/two_fingers.mid",
		"/hdr",
		"/moregames",
	};
}
