package com.ea.nfs10;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public class ALW1 extends MonkeyApp {

    private class _Main extends Canvas implements Runnable, CommandListener {

        private MIDlet midlet;
        private int action;
        private int focusRow;
        private int hoverRow;
        private int scrollOffset;
        private int contentHeight;

        private static final int RESULT_OK = 0;
        private static final int RESULT_ERROR = 1;
        private static final int MODE_MENU = 0;
        private static final int MODE_LIST = 1;
        private static final int MODE_PAGE = 2;
        private static final int MODE_TEXT = 3;
        private static final int ACTION_SELECT = 10;
        private static final int SCROLL_NONE = 0;
        private static final int SCROLL_UP = 1;
        private static final int SCROLL_DOWN = 2;
        private static final int VISIBLE_ITEMS = 8;
        private static final int LINE_HEIGHT = 15;
        private static final int ACTION_BROWSE = 210;

        private int moPollCount;
        private int moPollMax;
        private static final int ACTION_TEXT_INPUT = 1012;
        private TextBox inputBox;
        private Command okCommand;
        private Command cancelCommand;
        private int purchasePollCount;
        private int purchasePollMax;
        private String accountName;
        private String displayName;
        private String buttonLabel;
        private String footer;
        private int accountLevel;
        private Vector itemIds;
        private Vector baseItems;
        private Vector commandList;
        private Vector entries;
        private int focusIndex;
        private String headerText;
        private String errorText;
        private String currentUrl;
        private Vector history;
        private Vector richItems;
        private int errorCode;
        private boolean autoSelect;
        private String busyMessage;
        private Vector items;
        private final ALW1 owner;

        public void run() {
            HttpConnection con = null;
            HttpsConnection secureConn = null;
            ByteArrayOutputStream body = null;
            DataOutputStream dos = null;
            OutputStream os = null;
            DataInputStream dis = null;
            int result = 1;
            int cmd = 0;
            String msg = null;
            int currentAction = this.action;
            if (currentAction != 1001 && currentAction != 1002 && currentAction != 1003
                    && currentAction != 110 && currentAction != 1000 && currentAction != 1007
                    && currentAction != 1008) {
                if (currentAction == 1012) {
                    okCommand = new Command(ALW1.getOkCmd(owner), 4, 1);
                    cancelCommand = new Command(ALW1.getCancelCmd(owner), 3, 2);
                    inputBox = new TextBox("", "", 20, 2);
                    inputBox.addCommand(okCommand);
                    inputBox.addCommand(cancelCommand);
                    inputBox.setCommandListener(this);
                    Display.getDisplay(midlet).setCurrent(inputBox);
                    return;
                }
                busyMessage = ALW1.getLoadingStr(owner);
                repaint();
                // 1005 and 1006 are sent to the server as action 900
                int actualAction = currentAction;
                if (actualAction == 1005 || actualAction == 1006) {
                    actualAction = 900;
                }
                try {
                    if (actualAction == 1004) {
                        Thread.sleep(500L);
                        if (ALW1.getConsumerId(owner) != null && ALW1.getChannelId(owner) != 0) {
                            result = 0;
                        } else {
                            result = fetchOfferId();
                            ALW1.callWriteRecordStore(owner, 1, null, false);
                        }
                    } else {
                        if ((ALW1.getConsumerId(owner) == null || ALW1.getChannelId(owner) == 0)
                                && !"".equals(ALW1.getSmsc(owner))) {
                            fetchOfferId();
                        }
                        if (currentAction == 300) {
                            actualAction = 901;
                        }
                        // direct browser requests and form submits skip the common request header
                        if (currentAction != 1011 && (this.action != 210
                                || !currentUrl.startsWith("http://") && !currentUrl.startsWith("https://"))) {
                            con = (HttpConnection) Connector.open(
                                    ALW1.getApiUrl(owner),
                                    Connector.READ_WRITE, true);
                            body = new ByteArrayOutputStream();
                            dos = new DataOutputStream(body);
                            dos.writeShort(13);
                            dos.writeInt(ALW1.getChannelId(owner));
                            dos.writeUTF(ALW1.getAuthKey());
                            if (ALW1.getConsumerId(owner) != null) {
                                dos.writeUTF(ALW1.getConsumerId(owner));
                            } else {
                                dos.writeUTF("");
                            }
                            dos.writeInt(actualAction);
                        }
                        switch (currentAction) {
                            case 130: {
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    msg = dis.readUTF();
                                    ALW1.callWriteRecordStore(owner, 1, null, false);
                                }
                                break;
                            }
                            case 140: {
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    this.accountLevel = dis.read();
                                    dis.readLong();
                                    this.accountName = dis.readUTF();
                                    dis.readLong();
                                    this.displayName = dis.readUTF();
                                    this.buttonLabel = dis.readUTF();
                                    this.footer = dis.readUTF();
                                }
                                break;
                            }
                            case 210: {
                                int effectiveWidth = getWidth();
                                if (autoSelect) {
                                    effectiveWidth -= 5;
                                }
                                if (currentUrl.startsWith("https://")) {
                                    secureConn = (HttpsConnection) Connector.open(
                                            currentUrl + ALW1.getRimApn(owner));
                                    if (secureConn.getResponseCode() != HttpConnection.HTTP_OK) {
                                        result = 1;
                                        break;
                                    }
                                    dis = secureConn.openDataInputStream();
                                } else {
                                    if (currentUrl.startsWith("http://")) {
                                        con = (HttpConnection) Connector.open(
                                                currentUrl + ALW1.getRimApn(owner));
                                    } else {
                                        if ("ogp://refresh".equals(currentUrl)) {
                                            dos.writeUTF("");
                                            dos.writeUTF(ALW1.getContentMd5(owner));
                                        } else {
                                            dos.writeUTF(currentUrl);
                                            dos.writeUTF("nocache");
                                        }
                                        dos.writeShort(effectiveWidth);
                                        dos.writeShort(4);
                                        os = postOctetStream(con, dos, body);
                                    }
                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                        result = 1;
                                        break;
                                    }
                                    dis = con.openDataInputStream();
                                }
                                if ((result = dis.read()) != 0) {
                                    break;
                                }
                                String ogpMd5 = dis.readUTF();
                                if ("ogp://refresh".equals(currentUrl) && ogpMd5.equals(ALW1.getContentMd5(owner))) {
                                    // content unchanged: show the cached copy
                                    if (!parseItems(ALW1.callReadRecordStore(owner, 4), effectiveWidth)) {
                                        ALW1.setContentMd5(owner, "");
                                        result = 1;
                                    }
                                    break;
                                }
                                byte[] ogpData = readPayload(dis, dis.readInt());
                                parseItems(ogpData, effectiveWidth);
                                if ("ogp://refresh".equals(currentUrl)) {
                                    ALW1.setContentMd5(owner, ogpMd5);
                                    ALW1.callWriteRecordStore(owner, 4, ogpData, false);
                                }
                                ogpData = null;
                                break;
                            }
                            case 300: {
                                dos.writeInt(2);
                                dos.writeInt(1);
                                dos.writeUTF(ALW1.getSkinMd5(owner));
                                dos.writeShort(getWidth());
                                dos.writeInt(300);
                                dos.writeShort(ALW1.getMoTries(owner));
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    int moFlag = dis.read();
                                    if (moFlag == 0) {
                                        String skinMd5 = dis.readUTF();
                                        if (!skinMd5.equals(ALW1.getSkinMd5(owner))) {
                                            ALW1.setSkinMd5(owner, skinMd5);
                                            byte[] skinData = readPayload(dis, dis.readInt());
                                            ALW1.parseResources2(owner, skinData);
                                            ALW1.callWriteRecordStore(owner, 2, skinData, false);
                                            skinData = null;
                                            repaint();
                                        } else if ("".equals(skinMd5)) {
                                            ALW1.callWriteRecordStore(owner, 2, null, false);
                                        }
                                    }
                                    if (dis.read() == 0) {
                                        ALW1.setMoId(owner, dis.readUTF());
                                        ALW1.setMoShortCode(owner, dis.readUTF());
                                        ALW1.setMoContent(owner, dis.readUTF());
                                        ALW1.setMoMsg(owner, dis.readUTF());
                                        ALW1.setMoTermsMsg(owner, dis.readUTF());
                                        ALW1.setMoErrorMsg(owner, dis.readUTF());
                                    }
                                }
                                break;
                            }
                            case 310: {
                                Thread.sleep(5000L);
                                dos.writeUTF(ALW1.getMoId(owner));
                                dos.writeShort(this.moPollCount);
                                dos.writeShort(this.moPollMax);
                                dos.writeShort(ALW1.getMoTries(owner));
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    if (cmd == 0) {
                                        ALW1.setConsumerId(owner, dis.readUTF());
                                        ALW1.setSmsc(owner, dis.readUTF());
                                        ALW1.setupMulti2(owner, ALW1.getSmsc(owner), ALW1.getMultiLanguage(owner), true);
                                        ALW1.callWriteRecordStore(owner, 1, null, false);
                                        break;
                                    }
                                    dis.readUTF();
                                    dis.readUTF();
                                }
                                break;
                            }
                            case 320: {
                                Thread.sleep(5000L);
                                this.purchasePollCount++;
                                dos.writeInt(Integer.parseInt(this.itemIds.elementAt(this.focusIndex).toString()));
                                dos.writeUTF(xorEncodeHex(ALW1.getMsUniqueId(owner)));
                                dos.writeShort(this.purchasePollCount);
                                dos.writeShort(this.purchasePollMax);
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    switch (cmd) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4: {
                                            ALW1.setHasAccess(owner, cmd == 1 || cmd == 5);
                                            msg = dis.readUTF();
                                            ALW1.setTriesLeft(owner, dis.readShort());
                                            ALW1.setConnectType(owner, dis.read());
                                            ALW1.setConnectToken(owner, dis.readLong());
                                            int tfFlags = dis.readInt();
                                            ALW1.setGaaOnStartup(owner, (tfFlags & 4) != 0);
                                            ALW1.setGaaAfterBuy(owner, (tfFlags & 8) != 0);
                                            ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (tfFlags & 0x10) == 0);
                                            ALW1.setGaaAfterTrial(owner, (tfFlags & 0x800) != 0);
                                            ALW1.setExitOnSubscribeError(owner, (tfFlags & 0x100000) != 0);
                                            ALW1.setTrialAsChoice(owner, (tfFlags & 0x200000) != 0);
                                            ALW1.setVisible(owner, dis.read());
                                            ALW1.setTrialSeconds(owner, dis.readShort());
                                            ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                            ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                            ALW1.callWriteRecordStore(owner, 1, null, ALW1.isHasAccess(owner));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                break;
                            }
                            case 330: {
                                dos.writeUTF(ALW1.getUserUniqueId(owner));
                                dos.writeShort(ALW1.getNoEnterTries(owner));
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    cmd = dis.read();
                                    switch (cmd) {
                                        case 0:
                                        case 1:
                                        case 2: {
                                            ALW1.setHasAccess(owner, cmd > 0);
                                            msg = dis.readUTF();
                                            ALW1.setTriesLeft(owner, dis.readShort());
                                            ALW1.setConnectType(owner, dis.read());
                                            ALW1.setConnectToken(owner, dis.readLong());
                                            int utFlags = dis.readInt();
                                            ALW1.setGaaOnStartup(owner, (utFlags & 4) != 0);
                                            ALW1.setGaaAfterBuy(owner, (utFlags & 8) != 0);
                                            ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (utFlags & 0x10) == 0);
                                            ALW1.setVisible(owner, dis.read());
                                            ALW1.setTrialSeconds(owner, dis.readShort());
                                            ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                            ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                            ALW1.callWriteRecordStore(owner, 1, null, ALW1.isHasAccess(owner));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                break;
                            }
                            case 1005: {
                                dos.writeInt(8);
                                dos.writeInt(100);
                                dos.writeShort(ALW1.getNoStarts(owner));
                                dos.writeUTF(ALW1.getUserUniqueId(owner));
                                dos.writeShort(ALW1.getNoEnterTries(owner));
                                dos.writeInt(200);
                                dos.writeUTF("moreGames");
                                dos.writeShort(getWidth());
                                dos.writeInt(0);
                                dos.writeInt(200);
                                dos.writeUTF("myAccount");
                                dos.writeShort(getWidth());
                                dos.writeInt(0);
                                dos.writeInt(200);
                                dos.writeUTF("topUp");
                                dos.writeShort(getWidth());
                                dos.writeInt(0);
                                dos.writeInt(1);
                                dos.writeUTF(ALW1.getSkinMd5(owner));
                                dos.writeShort(getWidth());
                                dos.writeInt(200);
                                dos.writeUTF("thumbnail");
                                dos.writeShort(getWidth());
                                dos.writeInt(ALW1.getGameImageSize(owner));
                                dos.writeInt(110);
                                dos.writeInt(210);
                                dos.writeUTF("");
                                dos.writeUTF(ALW1.getContentMd5(owner));
                                dos.writeShort(getWidth());
                                dos.writeShort(4);
                                os = postOctetStream(con, dos, body);
                                if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                    result = 1;
                                    break;
                                }
                                dis = con.openDataInputStream();
                                result = dis.read();
                                if (result == 0) {
                                    ALW1.setNoStarts(owner, 0);
                                    if (dis.read() == 0) {
                                        cmd = dis.read();
                                        ALW1.setHasAccess(owner, cmd == 1);
                                        msg = dis.readUTF();
                                        ALW1.setTriesLeft(owner, dis.readShort());
                                        ALW1.setConnectType(owner, dis.read());
                                        ALW1.setConnectToken(owner, dis.readLong());
                                        int flagsValue = dis.readInt();
                                        ALW1.setGaaOnStartup(owner, (flagsValue & 4) != 0);
                                        ALW1.setGaaAfterBuy(owner, (flagsValue & 8) != 0);
                                        ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (flagsValue & 0x10) == 0);
                                        ALW1.setGaaAfterTrial(owner, (flagsValue & 0x800) != 0);
                                        ALW1.setExitOnSubscribeError(owner, (flagsValue & 0x100000) != 0);
                                        ALW1.setTrialAsChoice(owner, (flagsValue & 0x200000) != 0);
                                        ALW1.setVisible(owner, dis.read());
                                        ALW1.setTrialSeconds(owner, dis.readShort());
                                        ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                        ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                    }
                                    // more games, my account and top up links
                                    for (int ui = 0; ui < 3; ++ui) {
                                        if (dis.read() == 0) {
                                            String url;
                                            if (dis.read() == 2) {
                                                url = dis.readUTF();
                                            } else {
                                                url = "";
                                            }
                                            if (ui == 0) {
                                                ALW1.setMoreGamesUrl(owner, url);
                                            } else if (ui == 1) {
                                                ALW1.setMyAccountUrl(owner, url);
                                            } else if (ui == 2) {
                                                ALW1.setTopUpUrl(owner, url);
                                            }
                                        }
                                    }
                                    ALW1.callWriteRecordStore(owner, 1, null, ALW1.isHasAccess(owner));
                                    if (dis.read() == 0) {
                                        String ftMd5 = dis.readUTF();
                                        if (!ftMd5.equals(ALW1.getSkinMd5(owner))) {
                                            ALW1.setSkinMd5(owner, ftMd5);
                                            byte[] ftData = readPayload(dis, dis.readInt());
                                            ALW1.parseResources2(owner, ftData);
                                            ALW1.callWriteRecordStore(owner, 2, ftData, false);
                                            ftData = null;
                                            repaint();
                                        } else if ("".equals(ftMd5)) {
                                            ALW1.callWriteRecordStore(owner, 2, null, false);
                                        }
                                    }
                                    if (dis.read() == 0) {
                                        switch (dis.read()) {
                                            case 0:
                                                ALW1.callWriteRecordStore(owner, 3, null, false);
                                                break;
                                            case 1: {
                                                dis.readUTF();
                                                ALW1.setGameImageSize(owner, dis.readInt());
                                                byte[] imgData = readPayload(dis, ALW1.getGameImageSize(owner));
                                                try {
                                                    ALW1.setGameImage(owner, Image.createImage(imgData, 0, ALW1.getGameImageSize(owner)));
                                                } catch (Exception ex) {
                                                    ALW1.setGameImageSize(owner, 0);
                                                    ALW1.setGameImage(owner, (Image) null);
                                                }
                                                dis.readInt();
                                                dis.readInt();
                                                ALW1.callWriteRecordStore(owner, 3, imgData, false);
                                                imgData = null;
                                                break;
                                            }
                                            case 2: {
                                                dis.readUTF();
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                    this.itemIds = new Vector();
                                    this.baseItems = new Vector();
                                    this.commandList = new Vector();
                                    this.entries = new Vector();
                                    if (dis.read() == 0) {
                                        int offerCount = dis.read();
                                        for (int oi = 0; oi < offerCount; ++oi) {
                                            this.itemIds.addElement("" + dis.readInt());
                                            this.baseItems.addElement(dis.readUTF());
                                            this.commandList.addElement(dis.readUTF());
                                            this.entries.addElement(dis.readUTF());
                                        }
                                    }
                                    if (dis.read() == 0) {
                                        String ogpMd5 = dis.readUTF();
                                        if (!ogpMd5.equals(ALW1.getContentMd5(owner))) {
                                            byte[] ogpData = readPayload(dis, dis.readInt());
                                            if (ogpData.length > 0) {
                                                parseItems(ogpData, getWidth());
                                            }
                                            ALW1.setContentMd5(owner, ogpMd5);
                                            ALW1.callWriteRecordStore(owner, 4, ogpData, false);
                                            ogpData = null;
                                        }
                                    }
                                }
                                break;
                            }
                            case 1006: {
                                if (this.focusIndex < this.itemIds.size()) {
                                    dos.writeInt(2);
                                    dos.writeInt(120);
                                    dos.writeInt(Integer.parseInt(this.itemIds.elementAt(this.focusIndex).toString()));
                                    dos.writeInt(110);
                                    os = postOctetStream(con, dos, body);
                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                        result = 1;
                                        break;
                                    }
                                    dis = con.openDataInputStream();
                                    result = dis.read();
                                    if (result == 0) {
                                        if (dis.read() == 0) {
                                            cmd = dis.read();
                                            ALW1.setHasAccess(owner, cmd == 0 || cmd == 5);
                                            msg = dis.readUTF();
                                            ALW1.setTriesLeft(owner, dis.readShort());
                                            ALW1.setConnectType(owner, dis.read());
                                            ALW1.setConnectToken(owner, dis.readLong());
                                            int b1006flags = dis.readInt();
                                            ALW1.setGaaOnStartup(owner, (b1006flags & 4) != 0);
                                            ALW1.setGaaAfterBuy(owner, (b1006flags & 8) != 0);
                                            ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (b1006flags & 0x10) == 0);
                                            ALW1.setGaaAfterTrial(owner, (b1006flags & 0x800) != 0);
                                            ALW1.setExitOnSubscribeError(owner, (b1006flags & 0x100000) != 0);
                                            ALW1.setTrialAsChoice(owner, (b1006flags & 0x200000) != 0);
                                            ALW1.setVisible(owner, dis.read());
                                            ALW1.setTrialSeconds(owner, dis.readShort());
                                            ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                            ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                            ALW1.callWriteRecordStore(owner, 1, null, ALW1.isHasAccess(owner));
                                        }
                                        this.itemIds.removeAllElements();
                                        this.baseItems.removeAllElements();
                                        this.commandList.removeAllElements();
                                        this.entries.removeAllElements();
                                        if (dis.read() == 0) {
                                            int b1006offerCount = dis.read();
                                            for (int bi3 = 0; bi3 < b1006offerCount; ++bi3) {
                                                this.itemIds.addElement("" + dis.readInt());
                                                this.baseItems.addElement(dis.readUTF());
                                                this.commandList.addElement(dis.readUTF());
                                                this.entries.addElement(dis.readUTF());
                                            }
                                        }
                                    }
                                    break;
                                }
                                result = 0;
                                cmd = 1;
                                msg = ALW1.getErrorMsg(owner);
                                break;
                            }
                            case 1009: {
                                sendRegistrationSms();
                                this.moPollCount = 0;
                                ALW1.incrementMoTries(owner);
                                ALW1.callWriteRecordStore(owner, 1, null, false);
                                result = 0;
                                break;
                            }
                            case 1010: {
                                this.purchasePollCount = 0;
                                if (ALW1.getMsUniqueId(owner) == 0L) {
                                    ALW1.setMsUniqueId(owner, System.currentTimeMillis());
                                }
                                // currentUrl holds comma separated "[sms://]number text" messages
                                int b1010sms = 0;
                                int b1010total = 1;
                                for (int bi4 = 0; bi4 < currentUrl.length(); ++bi4) {
                                    if (currentUrl.charAt(bi4) == ',') {
                                        ++b1010total;
                                    }
                                }
                                int b1010offerId = Integer.parseInt(this.itemIds.elementAt(this.focusIndex).toString());
                                StringBuffer b1010cmds = new StringBuffer();
                                for (int bi5 = 0; bi5 < currentUrl.length(); ++bi5) {
                                    char b1010c = currentUrl.charAt(bi5);
                                    if (b1010c != ',' && bi5 != currentUrl.length() - 1) {
                                        b1010cmds.append(b1010c);
                                        continue;
                                    }
                                    ++b1010sms;
                                    if (bi5 == currentUrl.length() - 1) {
                                        b1010cmds.append(b1010c);
                                    }
                                    String b1010part = b1010cmds.toString().trim();
                                    String b1010dest;
                                    if (b1010part.indexOf("sms://") >= 0) {
                                        b1010dest = b1010part.substring(b1010part.indexOf("sms://") + "sms://".length(), b1010part.indexOf(" "));
                                    } else {
                                        b1010dest = b1010part.substring(0, b1010part.indexOf(" "));
                                    }
                                    String b1010body = b1010part.substring(b1010part.indexOf(b1010dest) + b1010dest.length() + " ".length());
                                    sendReportSms(b1010dest, b1010body, b1010offerId, ALW1.getMsUniqueId(owner), b1010sms, b1010total);
                                    b1010cmds.setLength(0);
                                }
                                ALW1.callWriteRecordStore(owner, 1, null, false);
                                result = 0;
                                break;
                            }
                            case 1011: {
                                String b1011url = null;
                                int b1011width = getWidth();
                                if (autoSelect) {
                                    b1011width -= 5;
                                }
                                for (int bi6 = 0; bi6 < richItems.size(); ++bi6) {
                                    RichItem b1011item = (RichItem) richItems.elementAt(bi6);
                                    if (b1011item.selectedIndex > 0) {
                                        // a selected submit button sends the form
                                        if (b1011item.type == 9 && b1011item.variant == 6) {
                                            StringBuffer b1011params = new StringBuffer();
                                            b1011params.append(b1011item.hint);
                                            b1011params.append("=");
                                            b1011params.append(b1011item.values[0]);
                                            boolean b1011post = false;
                                            for (int bi7 = 0; bi7 < richItems.size(); ++bi7) {
                                                RichItem b1011sub = (RichItem) richItems.elementAt(bi7);
                                                if (b1011sub.type == 8) {
                                                    b1011url = b1011sub.texts[0];
                                                    b1011post = b1011sub.variant == 0;
                                                } else if (b1011sub.type == 9) {
                                                    if (b1011sub.variant == 1 || b1011sub.variant == 4 || b1011sub.variant == 7) {
                                                        b1011params.append("&");
                                                        b1011params.append(b1011sub.hint);
                                                        b1011params.append("=");
                                                        if (b1011sub.variant == 7) {
                                                            b1011params.append(ALW1.encodeForUrl(b1011sub.values[0]));
                                                        } else {
                                                            b1011params.append(ALW1.encodeForUrl(b1011sub.texts[0]));
                                                        }
                                                    } else if (b1011sub.variant == 2 || b1011sub.variant == 3 || b1011sub.variant == 5) {
                                                        for (int b1011fi = 0; b1011fi < b1011sub.flags.length; ++b1011fi) {
                                                            if ("1".equals(b1011sub.flags[b1011fi])) {
                                                                b1011params.append("&");
                                                                b1011params.append(b1011sub.hint);
                                                                b1011params.append("=");
                                                                b1011params.append(ALW1.encodeForUrl(b1011sub.values[b1011fi]));
                                                                if (b1011sub.variant == 3 || b1011sub.variant == 5) {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            byte[] b1011data;
                                            if (b1011post) {
                                                if (!"".equals(ALW1.getRimApn(owner))) {
                                                    b1011url = b1011url + ALW1.getRimApn(owner);
                                                }
                                                if (b1011url.startsWith("https://")) {
                                                    secureConn = (HttpsConnection) Connector.open(b1011url, Connector.READ_WRITE, true);
                                                    body = new ByteArrayOutputStream();
                                                    dos = new DataOutputStream(body);
                                                    dos.write(b1011params.toString().getBytes());
                                                    os = postOctetStream(secureConn, dos, body);
                                                    if (secureConn.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = secureConn.openDataInputStream();
                                                } else {
                                                    con = (HttpConnection) Connector.open(b1011url, Connector.READ_WRITE, true);
                                                    body = new ByteArrayOutputStream();
                                                    dos = new DataOutputStream(body);
                                                    dos.write(b1011params.toString().getBytes());
                                                    os = postFormEncoded(con, dos, body);
                                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = con.openDataInputStream();
                                                }
                                            } else {
                                                if (!"".equals(ALW1.getRimApn(owner))) {
                                                    b1011params.append(ALW1.getRimApn(owner));
                                                }
                                                if (b1011url.startsWith("https://")) {
                                                    secureConn = (HttpsConnection) Connector.open(
                                                            b1011url + "?" + b1011params.toString());
                                                    if (secureConn.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = secureConn.openDataInputStream();
                                                } else {
                                                    con = (HttpConnection) Connector.open(
                                                            b1011url + "?" + b1011params.toString());
                                                    if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                                                        result = 1;
                                                        break;
                                                    }
                                                    dis = con.openDataInputStream();
                                                }
                                            }
                                            if ((result = dis.read()) == 0) {
                                                dis.readUTF();
                                                b1011data = readPayload(dis, dis.readInt());
                                                parseItems(b1011data, b1011width);
                                                b1011data = null;
                                            } else if (result >= 100 && result <= 102) {
                                                msg = dis.readUTF();
                                                if (result < 102) {
                                                    ALW1.setHasAccess(owner, true);
                                                    if (result == 100) {
                                                        ALW1.setTriesLeft(owner, dis.readShort());
                                                        ALW1.setConnectType(owner, dis.read());
                                                        ALW1.setConnectToken(owner, dis.readLong());
                                                        int b1011tagsMask = dis.readInt();
                                                        ALW1.setGaaOnStartup(owner, (b1011tagsMask & 4) != 0);
                                                        ALW1.setGaaAfterBuy(owner, (b1011tagsMask & 8) != 0);
                                                        ALW1.setFirstGaa(owner, ALW1.isFirstGaa(owner) && (b1011tagsMask & 0x10) == 0);
                                                        ALW1.setGaaAfterTrial(owner, (b1011tagsMask & 0x800) != 0);
                                                        ALW1.setExitOnSubscribeError(owner, (b1011tagsMask & 0x100000) != 0);
                                                        ALW1.setTrialAsChoice(owner, (b1011tagsMask & 0x200000) != 0);
                                                        ALW1.setVisible(owner, dis.read());
                                                        ALW1.setLicenseStart(owner, System.currentTimeMillis());
                                                        ALW1.setLicenseCheck(owner, ALW1.getLicenseStart(owner));
                                                        ALW1.callWriteRecordStore(owner, 1, null, ALW1.isHasAccess(owner));
                                                    }
                                                    byte[] b1011newData = readPayload(dis, dis.readInt());
                                                    parseItems(b1011newData, b1011width);
                                                } else {
                                                    byte[] b1011newData = readPayload(dis, dis.readInt());
                                                    parseItems(b1011newData, b1011width);
                                                }
                                                result = 0;
                                            }
                                            // nothing to show: fall back to the cached content
                                            if (richItems.size() == 0) {
                                                currentUrl = "";
                                                if (!parseItems(ALW1.callReadRecordStore(owner, 4), getWidth())
                                                        && !"disabled".equals(ALW1.getContentMd5(owner))) {
                                                    ALW1.setContentMd5(owner, "");
                                                }
                                                history.removeAllElements();
                                            }
                                            break;
                                        }
                                        String b1011val = b1011item.values[b1011item.selectedIndex - 1];
                                        break;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    result = 1;
                } finally {
                    if (dis != null) {
                        try {
                            dis.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (con != null) {
                        try {
                            con.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (secureConn != null) {
                        try {
                            secureConn.close();
                        } catch (IOException ex) {
                        }
                    }
                }
                if (msg != null && msg.length() == 0) {
                    msg = null;
                }
                this.busyMessage = null;
                navigate(result, cmd, msg);
                return;
            }
            if (currentAction == 1001) {
                boolean eq = "".equals(ALW1.getSmsc(owner));
                ALW1.callReadRecordStore(owner, 1);
                if (eq && !"".equals(ALW1.getSmsc(owner))) {
                    ALW1.setupMulti2(owner, ALW1.getSmsc(owner),
                            ALW1.getMultiPrevChoice(owner), false);
                }
                ALW1.callReadRecordStore(owner, 2);
                busyMessage = ALW1.getLoadingStr(owner);
                repaint();
                ALW1.callReadRecordStore(owner, 3);
                busyMessage = null;
            } else if (currentAction == 1000 || currentAction == 1007) {
                resetItems(currentAction != 1000);
                busyMessage = ALW1.getLoadingStr(owner);
                while (ALW1.getRealAppStarted() < 2) {
                    repaint();
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e1) {
                    }
                }
                ALW1.incrementNoStarts(owner);
                ALW1.callWriteRecordStore(owner, 1, null, false);
                busyMessage = null;
                if (currentAction == 1000) {
                    try {
                        Thread.sleep(ALW1.getTrialSeconds(owner) * 1000L);
                    } catch (Exception e2) {
                    }
                    ALW1.endTrial(owner);
                } else {
                    ALW1.incrementNoStarts(owner);
                    ALW1.callWriteRecordStore(owner, 1, null, false);
                }
            }
            navigate(0, 1, null);
        }

        private byte[] readPayload(DataInputStream in, int len) throws IOException {
            if (len < 0) {
                throw new IOException();
            }
            byte[] buf = new byte[Math.min(len, 4096)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
            int remaining = len;
            while (remaining > 0) {
                int n = in.read(buf, 0, Math.min(remaining, buf.length));
                if (n < 0) {
                    throw new IOException();
                }
                out.write(buf, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }

        static ALW1 getOwner(final _Main main) {
            return main.owner;
        }
    }

}
