/*
 * Describes a fixed catalogue of bundled resources as two parallel arrays: entry i of the path
 * array names a file, and entry i of the size array gives that file's length in bytes. The two are
 * joined only by shared position, so any change to one array must be made at the same index in the
 * other. With both arrays at 108 entries, index 0 pairs "/anim3d.bin" with 518 and index 107 pairs
 * "/moregames" with 128. The catalogue holds no other state and needs no call order.
 */
package unnamed;

/**
 * Fields declared in an interface are implicitly public, static and final, so any class that
 * implements it reaches both arrays by their bare names. Final fixes only the array reference, not
 * the elements the arrays hold.
 */
public interface GameResources {

    /**
     * Byte length for each path at the same index, so a size is found from the path's position and
     * never from its own value. Sizes are not unique: every texture_ entry from
     * "/texture_civilian_and_cop_mastertexture.m3g" through "/texture_tracktex_forest_night.m3g"
     * is 66650, so a reverse lookup from size to path would be ambiguous. Every value here is
     * positive, with "/hdr" at 96 bytes the smallest. The trailing comment on each value repeats
     * the path it pairs with and should be kept in step whenever entries move. Adding, removing or
     * reordering a line without matching the path array shifts every later pairing, so each file
     * after that point would be read against the wrong length.
     */
    int[] resourceSizes = {
        518, // /anim3d.bin
        4134, // /animdata.bin
        20839, // /animrig_camera.m3g
        34208, // /animrig_car.m3g
        38590, // /background0.png
        23173, // /background1.png
        39798, // /background2.bmp
        24911, // /background2.png
        1015, // /background_bars.png
        179, // /box_01.png
        2717, // /cars.bin
        24724, // /car_audi_r8.m3g
        21928, // /car_bmw_m3_coupe.m3g
        20816, // /car_challenger.m3g
        8886, // /car_cop_standard.m3g
        9846, // /car_cop_undercover.m3g
        8948, // /car_hatch.m3g
        21948, // /car_koenigsegg_ccxr.m3g
        23968, // /car_lamborghini_gallardo.m3g
        21486, // /car_mercedes_sl65.m3g
        24954, // /car_pagani_zonda.m3g
        5654, // /car_pickup.m3g
        24342, // /car_porsche_911.m3g
        9943, // /car_suv.m3g
        9346, // /car_taxi.m3g
        8602, // /car_van.m3g
        154245, // /coastal.m3g
        2170, // /coastal_01.bin
        1706, // /coastal_02.bin
        2178, // /coastal_03.bin
        1494, // /coastal_04.bin
        2114, // /coastal_05.bin
        225, // /color.bin
        282, // /cup_ing.png
        225291, // /desert.m3g
        1348, // /desert_01.bin
        1472, // /desert_02.bin
        1482, // /desert_03.bin
        1522, // /desert_04.bin
        1700, // /desert_05.bin
        1194, // /ea_logo.png
        2574, // /events.bin
        657, // /flow.bin
        275226, // /forest.m3g
        1244, // /forest_01.bin
        1860, // /forest_02.bin
        1572, // /forest_03.bin
        1342, // /forest_04.bin
        1148, // /forest_05.bin
        872, // /forest_tutorial_01.bin
        152140, // /fx.m3g
        12239, // /hud.png
        828, // /image.bin
        114, // /keyframes.bin
        21345, // /layouts2.bin
        1332, // /layout_hud.png
        11845, // /map.png
        2920, // /master_layout.png
        276, // /objects.bin
        11839, // /objects.m3g
        157, // /pause_icon.png
        7662, // /picture_01.png
        6223, // /picture_02.png
        7319, // /picture_03.png
        11765, // /select_car_1.png
        12527, // /select_car_2.png
        11878, // /skydomes.m3g
        225, // /splines.bin
        172, // /target.png
        66650, // /texture_civilian_and_cop_mastertexture.m3g
        66650, // /texture_multicartex_01.m3g
        66650, // /texture_multicartex_01_cop.m3g
        66650, // /texture_multicartex_02.m3g
        66650, // /texture_multicartex_02_cop.m3g
        66650, // /texture_skyline_x4_00.m3g
        66650, // /texture_skyline_x4_00_night.m3g
        66650, // /texture_tracktex_coastal.m3g
        66650, // /texture_tracktex_coastal_night.m3g
        66650, // /texture_tracktex_desert.m3g
        66650, // /texture_tracktex_desert_night.m3g
        66650, // /texture_tracktex_forest.m3g
        66650, // /texture_tracktex_forest_night.m3g
        257, // /tracks.bin
        137, // /tunershop.bin
        424, // /0font_numbers.png
        168, // /0font_numbers.rff
        398, // /0font_numbers1.png
        132, // /0font_numbers1.rff
        3675, // /0font_shift_large.png
        2238, // /0font_shift_large.rff
        1491, // /0font_shift_small2.png
        2508, // /0font_shift_small2.rff
        1518, // /0font_shift_small3.png
        2508, // /0font_shift_small3.rff
        806, // /accept.amr
        358, // /break.amr
        1006, // /bursting_tire.amr
        126, // /cancel.amr
        1006, // /impact.amr
        1006, // /nitro.amr
        15396, // /qemists.mid
        21601, // /rootbeer.mid
        146, // /scroll.amr
        766, // /tires_squeal.amr
        16261, // /track4.mid
        13814, // /two_fingers.mid
        96, // /hdr
        128 // /moregames
    };

    /**
     * Resource names, each starting with "/", in the same order as the sizes above. The order is
     * not alphabetical: "/0font_numbers.png" comes after "/tunershop.bin", and the audio and music
     * entries follow the fonts. That rules out a binary search, so finding a name means a linear
     * scan or a fixed index. The names are also not unique by stem: "/background2.bmp" and
     * "/background2.png" are separate entries with separate sizes, so a match has to use the full
     * string with its extension. Entries with no extension, such as "/hdr" and "/moregames", sit
     * at the end and take the two final sizes.
     */
    String[] resourcePaths = {
        "/anim3d.bin",
        "/animdata.bin",
        "/animrig_camera.m3g",
        "/animrig_car.m3g",
        "/background0.png",
        "/background1.png",
        "/background2.bmp",
        "/background2.png",
        "/background_bars.png",
        "/box_01.png",
        "/cars.bin",
        "/car_audi_r8.m3g",
        "/car_bmw_m3_coupe.m3g",
        "/car_challenger.m3g",
        "/car_cop_standard.m3g",
        "/car_cop_undercover.m3g",
        "/car_hatch.m3g",
        "/car_koenigsegg_ccxr.m3g",
        "/car_lamborghini_gallardo.m3g",
        "/car_mercedes_sl65.m3g",
        "/car_pagani_zonda.m3g",
        "/car_pickup.m3g",
        "/car_porsche_911.m3g",
        "/car_suv.m3g",
        "/car_taxi.m3g",
        "/car_van.m3g",
        "/coastal.m3g",
        "/coastal_01.bin",
        "/coastal_02.bin",
        "/coastal_03.bin",
        "/coastal_04.bin",
        "/coastal_05.bin",
        "/color.bin",
        "/cup_ing.png",
        "/desert.m3g",
        "/desert_01.bin",
        "/desert_02.bin",
        "/desert_03.bin",
        "/desert_04.bin",
        "/desert_05.bin",
        "/ea_logo.png",
        "/events.bin",
        "/flow.bin",
        "/forest.m3g",
        "/forest_01.bin",
        "/forest_02.bin",
        "/forest_03.bin",
        "/forest_04.bin",
        "/forest_05.bin",
        "/forest_tutorial_01.bin",
        "/fx.m3g",
        "/hud.png",
        "/image.bin",
        "/keyframes.bin",
        "/layouts2.bin",
        "/layout_hud.png",
        "/map.png",
        "/master_layout.png",
        "/objects.bin",
        "/objects.m3g",
        "/pause_icon.png",
        "/picture_01.png",
        "/picture_02.png",
        "/picture_03.png",
        "/select_car_1.png",
        "/select_car_2.png",
        "/skydomes.m3g",
        "/splines.bin",
        "/target.png",
        "/texture_civilian_and_cop_mastertexture.m3g",
        "/texture_multicartex_01.m3g",
        "/texture_multicartex_01_cop.m3g",
        "/texture_multicartex_02.m3g",
        "/texture_multicartex_02_cop.m3g",
        "/texture_skyline_x4_00.m3g",
        "/texture_skyline_x4_00_night.m3g",
        "/texture_tracktex_coastal.m3g",
        "/texture_tracktex_coastal_night.m3g",
        "/texture_tracktex_desert.m3g",
        "/texture_tracktex_desert_night.m3g",
        "/texture_tracktex_forest.m3g",
        "/texture_tracktex_forest_night.m3g",
        "/tracks.bin",
        "/tunershop.bin",
        "/0font_numbers.png",
        "/0font_numbers.rff",
        "/0font_numbers1.png",
        "/0font_numbers1.rff",
        "/0font_shift_large.png",
        "/0font_shift_large.rff",
        "/0font_shift_small2.png",
        "/0font_shift_small2.rff",
        "/0font_shift_small3.png",
        "/0font_shift_small3.rff",
        "/accept.amr",
        "/break.amr",
        "/bursting_tire.amr",
        "/cancel.amr",
        "/impact.amr",
        "/nitro.amr",
        "/qemists.mid",
        "/rootbeer.mid",
        "/scroll.amr",
        "/tires_squeal.amr",
        "/track4.mid",
        "/two_fingers.mid",
        "/hdr",
        "/moregames"
    };
}
