/*
 * Keeps the license, trial and look-and-feel state of the application in instance fields and
 * persists it in one RMS record store holding four numbered records. readRecordStore and
 * writeRecordStore serialize those records with DataInputStream and DataOutputStream in a fixed
 * field order, so the two methods must always change together. Record 2 carries a skin block that
 * readRecordStore hands to parseResources, which replaces the default colors, UI strings and
 * images. Record 4's bytes are returned to the caller rather than kept in a field. trialEnd swaps
 * the current screen for mainCanvas, and getFont turns one packed int into a MIDP Font.
 */
package com.ea.nfs10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * All state sits in plain instance fields that the record methods read and write directly. A load
 * therefore overwrites what is in memory, and a save writes whatever the fields hold at that
 * moment.
 */
public class ALW1 extends MonkeyApp {
    /**
     * These color defaults stay in effect for any name that a skin block does not list.
     * parseResources replaces a color only when it finds that color's exact name.
     */
    private int alinkBgColor = 3315647;
    private int alinkColor = 0;
    private int alinkShadeColor = 7322586;
    private int bgColor = 0;
    private int delimiterColor = 5408411;
    private int dialogBgColor = 1653835;
    private int dialogLinkBgColor = 7241349;
    private int dialogLinkColor = 16777215;
    private int dialogLinkShadeColor = 10002853;
    private int disabledColor = 2105376;
    private int formAlinkBgColor = 0;
    private int formAlinkColor = 11520306;
    private int formBgColor = 2105376;
    private int formBtnBgColor = 10197915;
    private int formBtnFrameColor = 4210752;
    private int formLinkColor = 0;
    private int frameColor = 5408411;
    private int headerTextColor = 16777215;
    private int linkColor = 0;
    private int loadingBgColor = 1653835;
    private int ogpAlinkBgColor = 16777215;
    private int ogpAlinkColor = 16777215;
    private int ogpBgColor = 0;
    private int ogpLinkColor = 0;
    private int scrollColor = 0;
    private int shadeColor = 927795;
    private int textColor = 16777215;
    private int topBgColor = 1457228;
    private int topLinkBgColor = 7241349;
    private int topLinkColor = 13816530;
    private int topLinkShadeColor = 10002853;
    /**
     * Most UI strings start empty and get text only from a skin block. errorMsg, loadingStr,
     * okCmd, cancelCmd, infoDlg and the start, coverage and more-games messages carry fallback
     * text of their own.
     */
    private String backNav = "";
    private String buyGameNav = "";
    private String cancelCmd = "Cancel";
    private String chooseCmd = "";
    private String codeErrorMsg = "";
    private String codeOkMsg = "";
    private String confirmDlg = "";
    private String continueGameNav = "";
    private String disabledMsg = "";
    private String enterCodeCmd = "";
    private String enterCodeMsg = "";
    private String enterCodeNav = "";
    private String errorMsg = "There has been an internal error. Please try again";
    private String exitMsg = "";
    private String exitNav = "";
    private String formChooseCmd = "";
    private String formEnterCmd = "";
    private String hideOgpCmd = "";
    private String homeNav = "";
    private String infoDlg = "Message";
    private String loadingStr = "Loading...";
    private String moreGamesMsg = "Could not connect to the Internet. You could be out of coverage or have incorrect connection settings. Do you want to try other content?";
    private String moreGamesNav = "";
    private String myAccountDlg = "";
    private String myAccountNav = "";
    private String noChoicesMsg = "";
    private String noCmd = "";
    private String noCoverageMsg = "Unable to connect. Please check your settings and coverage and try again.";
    private String okCmd = "Ok";
    private String optionsDlg = "";
    private String playGameNav = "";
    private String retryCmd = "";
    private String showOgpCmd = "";
    private String startMsg = "The phone will connect to the Internet to check your license. Select Yes if asked for permission to connect.";
    private String termsCmd = "";
    private String termsDlg = "";
    private String termsMsg = "";
    private String topUpCmd = "";
    private String unsubscribeCmd = "";
    private String yesCmd = "";
    /**
     * Read as the first int of the skin block, and zero until a skin has been parsed.
     */
    private int skinFlags = 0;
    private _Main mainCanvas = null;
    /**
     * Set in trialEnd to the displayable that was current just before mainCanvas was shown.
     */
    private Displayable gameDisplay = null;
    /**
     * null means no id. Record 1 stores null as an empty string, and loading turns an empty string
     * back into null.
     */
    private String consumerId = null;
    private int channelId = 0;
    private Image checkOffImage;
    private Image checkOnImage;
    private Image radioOffImage;
    private Image radioOnImage;
    private Image selectImage;
    /**
     * One store holds all four records. Records are told apart only by their record IDs 1 to 4.
     */
    private static String RS_NAME = "ALW1-0";
    private Image gameImage = null;
    private int gameImageSize = 0;
    /**
     * Each hash is written just ahead of its data in records 2 and 4. A failed load resets it to
     * empty, except that a contentMd5 of "disabled" is kept.
     */
    private String skinMd5 = "";
    private String contentMd5 = "";
    /**
     * Record 1 saves every field from here down to userUniqueId, except trialSeconds, hasAccess
     * and isTrial, which live only in memory. consumerId and channelId above are saved there as
     * well.
     */
    private String moreGamesUrl = "";
    private String myAccountUrl = "";
    private String topUpUrl = "";
    private int triesLeft = 0;
    private long licenseStart = 0L;
    private long licenseCheck = 0L;
    private int connectType = 0;
    private long connectToken = 0L;
    private int trialSeconds = 0;
    private boolean hasAccess = false;
    private int visible = 0;
    private boolean hideOgp = false;
    private boolean isTrial = false;
    private boolean firstCheck = false;
    private boolean firstGaa = true;
    private int noStarts = 0;
    /**
     * On load, a non-empty value already in memory wins over the stored one.
     */
    private String smsc = "";
    private int moTries = 0;
    /**
     * Zeroed before saving when writeRecordStore is called with resetUniqueId true. Any value of
     * zero or below is saved as 0.
     */
    private long msUniqueId = 0L;
    private int noEnterTries = 0;
    private String userUniqueId = "";
    private int multiPrevChoice = -1;

    // Reads the skin block: flags, then named strings, named colors and named images.
    private void parseResources(byte[] data) {
        // A null block leaves every default in place. An empty array fails on the first readInt,
        // and the catch below absorbs that.
        if (data == null) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new ByteArrayInputStream(data));
            // Layout: one int of flags, then three sections (strings, colors, images), each a
            // one-byte count followed by its entries.
            skinFlags = in.readInt();
            // read() returns a single unsigned byte, so a section holds at most 255 entries. At
            // the end of the data it returns -1, and the loop does not run.
            int stringCount = in.read();
            for (int i = 0; i < stringCount; i++) {
                String key = in.readUTF();
                String value = in.readUTF();
                // Each key is tested against every name with separate ifs. An unknown key is read
                // and dropped, and when a name repeats, the later value wins.
                if (key.equals("myAccountDlg")) {
                    myAccountDlg = value;
                }
                if (key.equals("optionsDlg")) {
                    optionsDlg = value;
                }
                if (key.equals("infoDlg")) {
                    infoDlg = value;
                }
                if (key.equals("confirmDlg")) {
                    confirmDlg = value;
                }
                if (key.equals("termsDlg")) {
                    termsDlg = value;
                }
                if (key.equals("errorMsg")) {
                    errorMsg = value;
                }
                if (key.equals("exitMsg")) {
                    exitMsg = value;
                }
                if (key.equals("noCoverageMsg")) {
                    noCoverageMsg = value;
                }
                if (key.equals("disabledMsg")) {
                    disabledMsg = value;
                }
                if (key.equals("startMsg")) {
                    startMsg = value;
                }
                if (key.equals("noChoicesMsg")) {
                    noChoicesMsg = value;
                }
                if (key.equals("termsMsg")) {
                    termsMsg = value;
                }
                if (key.equals("moreGamesMsg")) {
                    moreGamesMsg = value;
                }
                if (key.equals("cancelCmd")) {
                    cancelCmd = value;
                }
                if (key.equals("yesCmd")) {
                    yesCmd = value;
                }
                if (key.equals("noCmd")) {
                    noCmd = value;
                }
                if (key.equals("okCmd")) {
                    okCmd = value;
                }
                if (key.equals("chooseCmd")) {
                    chooseCmd = value;
                }
                if (key.equals("unsubscribeCmd")) {
                    unsubscribeCmd = value;
                }
                if (key.equals("showOgpCmd")) {
                    showOgpCmd = value;
                }
                if (key.equals("hideOgpCmd")) {
                    hideOgpCmd = value;
                }
                if (key.equals("topUpCmd")) {
                    topUpCmd = value;
                }
                if (key.equals("termsCmd")) {
                    termsCmd = value;
                }
                if (key.equals("buyGameNav")) {
                    buyGameNav = value;
                }
                if (key.equals("playGameNav")) {
                    playGameNav = value;
                }
                if (key.equals("continueGameNav")) {
                    continueGameNav = value;
                }
                if (key.equals("myAccountNav")) {
                    myAccountNav = value;
                }
                if (key.equals("moreGamesNav")) {
                    moreGamesNav = value;
                }
                if (key.equals("backNav")) {
                    backNav = value;
                }
                if (key.equals("homeNav")) {
                    homeNav = value;
                }
                if (key.equals("exitNav")) {
                    exitNav = value;
                }
                if (key.equals("loadingStr")) {
                    loadingStr = value;
                }
                if (key.equals("enterCodeMsg")) {
                    enterCodeMsg = value;
                }
                if (key.equals("codeErrorMsg")) {
                    codeErrorMsg = value;
                }
                if (key.equals("codeOkMsg")) {
                    codeOkMsg = value;
                }
                if (key.equals("enterCodeNav")) {
                    enterCodeNav = value;
                }
                if (key.equals("enterCodeCmd")) {
                    enterCodeCmd = value;
                }
                if (key.equals("retryCmd")) {
                    retryCmd = value;
                }
                if (key.equals("formEnterCmd")) {
                    formEnterCmd = value;
                }
                if (key.equals("formChooseCmd")) {
                    formChooseCmd = value;
                }
            }
            int colorCount = in.read();
            for (int i = 0; i < colorCount; i++) {
                String key = in.readUTF();
                // A color entry is a UTF key followed by a four-byte int. Unknown color names are
                // consumed the same way as known ones, so the stream stays aligned.
                int color = in.readInt();
                if (key.equals("bgColor")) {
                    bgColor = color;
                }
                if (key.equals("textColor")) {
                    textColor = color;
                }
                if (key.equals("shadeColor")) {
                    shadeColor = color;
                }
                if (key.equals("linkColor")) {
                    linkColor = color;
                }
                if (key.equals("topLinkColor")) {
                    topLinkColor = color;
                }
                if (key.equals("topLinkBgColor")) {
                    topLinkBgColor = color;
                }
                if (key.equals("topLinkShadeColor")) {
                    topLinkShadeColor = color;
                }
                if (key.equals("dialogLinkColor")) {
                    dialogLinkColor = color;
                }
                if (key.equals("dialogLinkBgColor")) {
                    dialogLinkBgColor = color;
                }
                if (key.equals("dialogLinkShadeColor")) {
                    dialogLinkShadeColor = color;
                }
                if (key.equals("alinkBgColor")) {
                    alinkBgColor = color;
                }
                if (key.equals("alinkColor")) {
                    alinkColor = color;
                }
                if (key.equals("alinkShadeColor")) {
                    alinkShadeColor = color;
                }
                if (key.equals("headerTextColor")) {
                    headerTextColor = color;
                }
                if (key.equals("delimiterColor")) {
                    delimiterColor = color;
                }
                if (key.equals("topBgColor")) {
                    topBgColor = color;
                }
                if (key.equals("dialogBgColor")) {
                    dialogBgColor = color;
                }
                if (key.equals("loadingBgColor")) {
                    loadingBgColor = color;
                }
                if (key.equals("frameColor")) {
                    frameColor = color;
                }
                if (key.equals("disabledColor")) {
                    disabledColor = color;
                }
                if (key.equals("scrollColor")) {
                    scrollColor = color;
                }
                if (key.equals("ogpBgColor")) {
                    ogpBgColor = color;
                }
                if (key.equals("ogpAlinkBgColor")) {
                    ogpAlinkBgColor = color;
                }
                if (key.equals("ogpAlinkColor")) {
                    ogpAlinkColor = color;
                }
                if (key.equals("ogpLinkColor")) {
                    ogpLinkColor = color;
                }
                if (key.equals("formBgColor")) {
                    formBgColor = color;
                }
                if (key.equals("formAlinkBgColor")) {
                    formAlinkBgColor = color;
                }
                if (key.equals("formAlinkColor")) {
                    formAlinkColor = color;
                }
                if (key.equals("formLinkColor")) {
                    formLinkColor = color;
                }
                if (key.equals("formBtnBgColor")) {
                    formBtnBgColor = color;
                }
                if (key.equals("formBtnFrameColor")) {
                    formBtnFrameColor = color;
                }
            }
            int imageCount = in.read();
            for (int i = 0; i < imageCount; i++) {
                String key = in.readUTF();
                Image image = null;
                // An image entry is a UTF key, an int length and that many bytes. A length of zero
                // or less reads no bytes and leaves image null.
                int length = in.readInt();
                if (length > 0) {
                    byte[] imageData = new byte[length];
                    in.readFully(imageData);
                    try {
                        image = Image.createImage(imageData, 0, length);
                    } catch (Exception e) {
                        // an undecodable image leaves the slot empty
                    }
                }
                // The slot is assigned even when image is null, so an empty or undecodable entry
                // clears whatever image the slot held before.
                if (key.equals("checkOffImage")) {
                    checkOffImage = image;
                }
                if (key.equals("checkOnImage")) {
                    checkOnImage = image;
                }
                if (key.equals("radioOffImage")) {
                    radioOffImage = image;
                }
                if (key.equals("radioOnImage")) {
                    radioOnImage = image;
                }
                if (key.equals("selectImage")) {
                    selectImage = image;
                }
            }
        } catch (Exception e) {
            // a damaged block keeps whatever was read so far
        } finally {
            // Closing happens on both paths, after a full parse and after the catch.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Record 1: license state, 2: skin, 3: game image, 4: content (returned).
    private byte[] readRecordStore(int recordId) {
        RecordStore store = null;
        ByteArrayInputStream byteIn = null;
        DataInputStream in = null;
        byte[] content = null;
        try {
            // Passing false means the store is never created here. If it does not exist, the
            // exception lands in the catch and the per-record reset runs.
            store = RecordStore.openRecordStore(RS_NAME, false);
            // getRecord throws for an ID that was never added, which also ends in the catch.
            byte[] record = store.getRecord(recordId);
            byteIn = new ByteArrayInputStream(record);
            in = new DataInputStream(byteIn);
            switch (recordId) {
                case 1:
                    // The field order must match case 1 of writeRecordStore exactly, because one
                    // mismatch shifts every later read. A failure partway through leaves the
                    // fields read so far updated and the rest unchanged.
                    triesLeft = in.readInt();
                    licenseStart = in.readLong();
                    licenseCheck = in.readLong();
                    connectType = in.read();
                    connectToken = in.readLong();
                    visible = in.readInt();
                    moreGamesUrl = in.readUTF();
                    myAccountUrl = in.readUTF();
                    topUpUrl = in.readUTF();
                    hideOgp = in.readBoolean();
                    firstCheck = in.readBoolean();
                    firstGaa = in.readBoolean();
                    noStarts = in.readShort();
                    consumerId = in.readUTF();
                    if ("".equals(consumerId)) {
                        consumerId = null;
                    }
                    multiPrevChoice = in.read();
                    channelId = in.readInt();
                    // a known SMSC is kept; the stored one is only skipped
                    if ("".equals(smsc)) {
                        smsc = in.readUTF();
                    } else {
                        in.readUTF();
                    }
                    moTries = in.readShort();
                    msUniqueId = in.readLong();
                    noEnterTries = in.readShort();
                    userUniqueId = in.readUTF();
                    break;
                case 2: {
                    // Record 2 holds the skin hash followed by a length-prefixed skin block. A
                    // stored length of 0 keeps the current skin fields untouched.
                    skinMd5 = in.readUTF();
                    int length = in.readInt();
                    if (length > 0) {
                        byte[] skinData = new byte[length];
                        in.readFully(skinData);
                        parseResources(skinData);
                    }
                    break;
                }
                case 3:
                    gameImageSize = in.readInt();
                    if (gameImageSize > 0) {
                        byte[] imageData = new byte[gameImageSize];
                        in.readFully(imageData);
                        // If createImage fails, the catch zeroes gameImageSize but leaves
                        // gameImage as it was.
                        gameImage = Image.createImage(imageData, 0, gameImageSize);
                    }
                    break;
                case 4: {
                    // Only this case sets content. It returns the stored bytes, or an empty array
                    // when the stored length is zero. Every other record, and any failure, returns
                    // null.
                    contentMd5 = in.readUTF();
                    int length = in.readInt();
                    if (length > 0) {
                        byte[] contentData = new byte[length];
                        in.readFully(contentData);
                        content = contentData;
                        break;
                    }
                    content = new byte[0];
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Only the hash or size of the failed record is reset. For record 1, whatever fields
            // were already read keep their new values.
            switch (recordId) {
                case 2:
                    skinMd5 = "";
                    break;
                case 3:
                    gameImageSize = 0;
                    break;
                case 4:
                    // A value of "disabled" survives a failed read. Any other hash is cleared.
                    if (!"disabled".equals(contentMd5)) {
                        contentMd5 = "";
                    }
                    break;
                default:
                    break;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (byteIn != null) {
                try {
                    byteIn.close();
                } catch (Exception e) {
                }
            }
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        return content;
    }

    /**
     * Saves one record. Record 1 is built from the fields and ignores data. Records 2 and 4 store
     * the hash followed by data with its length, writing a length of 0 when data is null. Record 3
     * writes data using gameImageSize as its length, so the two must agree. Every failure is
     * swallowed.
     */
    private void writeRecordStore(int recordId, byte[] data, boolean resetUniqueId) {
        RecordStore store = null;
        ByteArrayOutputStream byteOut = null;
        DataOutputStream out = null;
        // The reset happens before the try, so the field stays zero in memory even if the save
        // then fails.
        if (resetUniqueId) {
            msUniqueId = 0L;
        }
        try {
            // Passing true creates the store the first time anything is written.
            store = RecordStore.openRecordStore(RS_NAME, true);
            byteOut = new ByteArrayOutputStream();
            out = new DataOutputStream(byteOut);
            switch (recordId) {
                case 1:
                    out.writeInt(triesLeft);
                    out.writeLong(licenseStart);
                    out.writeLong(licenseCheck);
                    out.write(connectType);
                    out.writeLong(connectToken);
                    out.writeInt(visible);
                    out.writeUTF(moreGamesUrl);
                    out.writeUTF(myAccountUrl);
                    out.writeUTF(topUpUrl);
                    out.writeBoolean(hideOgp);
                    out.writeBoolean(firstCheck);
                    out.writeBoolean(firstGaa);
                    out.writeShort(noStarts);
                    // null is written as an empty string, which readRecordStore turns back into
                    // null.
                    if (consumerId != null) {
                        out.writeUTF(consumerId);
                    } else {
                        out.writeUTF("");
                    }
                    out.write(multiPrevChoice);
                    out.writeInt(channelId);
                    out.writeUTF(smsc);
                    out.writeShort(moTries);
                    if (msUniqueId > 0L) {
                        out.writeLong(msUniqueId);
                    } else {
                        out.writeLong(0L);
                    }
                    out.writeShort(noEnterTries);
                    out.writeUTF(userUniqueId);
                    break;
                case 2:
                    out.writeUTF(skinMd5);
                    if (data == null) {
                        out.writeInt(0);
                        break;
                    }
                    out.writeInt(data.length);
                    out.write(data);
                    break;
                case 3:
                    // gameImage decides whether any bytes are written, not data. With no decoded
                    // image, a length of 0 is stored.
                    if (gameImage != null) {
                        out.writeInt(gameImageSize);
                        out.write(data);
                        break;
                    }
                    out.writeInt(0);
                    break;
                case 4:
                    out.writeUTF(contentMd5);
                    if (data == null) {
                        out.writeInt(0);
                        break;
                    }
                    out.writeInt(data.length);
                    out.write(data);
                    break;
                default:
                    break;
            }
            // The whole record is built in memory first, so the store receives it in one call.
            byte[] record = byteOut.toByteArray();
            // An ID beyond the current record count is added; otherwise the record is overwritten
            // in place. addRecord takes whichever ID the store hands out next, so it lands on
            // recordId only when records are first created in order. For example, with records 1
            // and 2 present, writing record 3 adds it as ID 3.
            if (store.getNumRecords() < recordId) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(recordId, record, 0, record.length);
            }
        } catch (Exception e) {
            // a failed write leaves the stored record as it was
        } finally {
            // Streams are closed before the store. Each close has its own try, so one failure does
            // not skip the rest.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (Exception e) {
                }
            }
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    // Ends the trial: pauses the game and brings back the main canvas.
    private void trialEnd() {
        // Access and the remaining trial seconds are cleared, and isTrial is set, before the
        // display changes.
        hasAccess = false;
        isTrial = true;
        trialSeconds = 0;
        // Calls the inherited pauseApp directly.
        super.pauseApp();
        // This must run before setCurrent; reversing the two lines would record mainCanvas instead
        // of the game's displayable.
        gameDisplay = Display.getDisplay(this).getCurrent();
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    // Packed font spec: face bits 0x60, style bits 0x07, size bits 0x18.
    private static Font getFont(int spec) {
        // The masks pick out the standard MIDP Font constants. For example, spec 0x41 gives face
        // 0x40 (proportional), style 1 (bold) and size 0 (medium). Bits outside the three masks
        // are ignored.
        return Font.getFont(spec & 0x60, spec & 7, spec & 0x18);
    }
}
