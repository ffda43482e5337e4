/*
 * Runs a fixed class-initialization sequence that sets defaultIndex to zero and then passes code
 * points from 983040 to 983203 to UtilHelpers.convertCodePoints in batches of five. The last three
 * are instead turned into two-char strings with Character.toChars. The batches are not strictly
 * ascending: for example, 983099 is passed between 983070 and 983071, and 983144 to 983188 are
 * interleaved with earlier values. The return values are not kept.
 */
package miuix.theme.symbol;

import util.UtilHelpers;

public class HyperSymbolFont {
    /**
     * This blank final gets its value only inside the static block. It is therefore not a
     * compile-time constant, and reads see zero only after class initialization.
     */
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // Every argument is above 0xFFFF, so each code point lies outside the Basic Multilingual
        // Plane.
        UtilHelpers.convertCodePoints(983040, 983041, 983042, 983043, 983044);
        UtilHelpers.convertCodePoints(983045, 983046, 983047, 983048, 983049);
        UtilHelpers.convertCodePoints(983050, 983051, 983052, 983053, 983054);
        UtilHelpers.convertCodePoints(983055, 983056, 983057, 983058, 983059);
        UtilHelpers.convertCodePoints(983060, 983061, 983062, 983063, 983064);
        UtilHelpers.convertCodePoints(983065, 983066, 983067, 983068, 983069);
        UtilHelpers.convertCodePoints(983070, 983099, 983071, 983072, 983073);
        UtilHelpers.convertCodePoints(983074, 983075, 983076, 983077, 983078);
        UtilHelpers.convertCodePoints(983079, 983080, 983081, 983082, 983083);
        UtilHelpers.convertCodePoints(983084, 983085, 983086, 983144, 983145);
        UtilHelpers.convertCodePoints(983146, 983147, 983148, 983149, 983150);
        UtilHelpers.convertCodePoints(983151, 983152, 983153, 983154, 983155);
        UtilHelpers.convertCodePoints(983156, 983157, 983158, 983159, 983160);
        UtilHelpers.convertCodePoints(983161, 983162, 983163, 983164, 983165);
        UtilHelpers.convertCodePoints(983166, 983167, 983168, 983169, 983170);
        UtilHelpers.convertCodePoints(983171, 983172, 983173, 983174, 983175);
        UtilHelpers.convertCodePoints(983176, 983177, 983178, 983179, 983180);
        UtilHelpers.convertCodePoints(983181, 983182, 983183, 983184, 983185);
        UtilHelpers.convertCodePoints(983186, 983189, 983190, 983087, 983088);
        UtilHelpers.convertCodePoints(983089, 983090, 983091, 983092, 983093);
        UtilHelpers.convertCodePoints(983094, 983095, 983096, 983097, 983098);
        UtilHelpers.convertCodePoints(983100, 983101, 983102, 983103, 983104);
        UtilHelpers.convertCodePoints(983105, 983106, 983107, 983108, 983109);
        UtilHelpers.convertCodePoints(983110, 983111, 983112, 983187, 983188);
        UtilHelpers.convertCodePoints(983113, 983114, 983115, 983116, 983117);
        UtilHelpers.convertCodePoints(983118, 983119, 983120, 983121, 983122);
        UtilHelpers.convertCodePoints(983123, 983124, 983125, 983126, 983127);
        UtilHelpers.convertCodePoints(983128, 983129, 983130, 983131, 983132);
        UtilHelpers.convertCodePoints(983133, 983134, 983135, 983136, 983137);
        UtilHelpers.convertCodePoints(983138, 983139, 983140, 983141, 983142);
        UtilHelpers.convertCodePoints(983143, 983191, 983192, 983193, 983194);
        UtilHelpers.convertCodePoints(983196, 983197, 983198, 983199, 983200);
        // Character.toChars yields a surrogate pair for these values. For 983201, subtracting
        // 65536 gives 0xE00A1, which gives the high unit 0xD800 + (0xE00A1 >> 10) = 0xDB80 and the
        // low unit 0xDC00 + 0xA1 = 0xDCA1. All three values are below 0x10FFFF, so toChars does
        // not throw here.
        String.valueOf(Character.toChars(983201));
        String.valueOf(Character.toChars(983202));
        String.valueOf(Character.toChars(983203));
    }
}
