/*
 * Builds the menu row layout for a canvas screen, reads key=value settings out of text, and
 * exchanges ids with a server over HTTP and SMS. layoutItems counts fixed rows and the rows that
 * rich items add, and it shares selectedIndex and focusRow2 with the focus logic. fetchOfferId
 * builds a query from the outer app's settings, sends it with the configured headers, and stores
 * the consumer and channel ids it reads back. The post helpers turn a buffered body into a POST
 * request. The SMS methods send a registration message or a report whose value part comes from
 * xorEncodeHex.
 */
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
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class ALW1 extends MonkeyApp {


   /**
    * Inner canvas that reaches the outer app's settings through static accessors taking ALW1.this,
    * so it needs a live outer instance.
    */
   private class _Main extends Canvas implements Runnable, CommandListener {
      private static final int CMD_HELP = 1012;
      private MIDlet midlet;
      private int state;
      private int selectedIndex;
      /**
       * Mirrors selectedIndex whenever layoutItems moves focus to a rich item.
       */
      private int focusRow2;
      /**
       * Number of fixed menu rows, from three to five; rich item rows are numbered from this
       * value.
       */
      private int itemCount;
      /**
       * Fixed rows plus every rich item's partCount; stays equal to itemCount when rich items are
       * skipped.
       */
      private int itemCount2;
      private static final int FLAG_OFF = 0;
      private static final int FLAG_ON = 1;
      private static final int ALIGN_RIGHT = 2;
      private static final int ALIGN_JUSTIFY = 3;
      private static final int ITEM_SLIDER = 5;
      private static final int DEFAULT_COUNT = 15;
      private static final int DEFAULT_SIZE = 210;
      private TextBox inputBox;
      private Vector entries;
      private String headerText;
      private String currentUrl;
      private Vector history;
      private Vector richItems;
      private int displayMode;
      private boolean autoSelect;
      private int[] colOffsets;
      private static final int GRID_COLS = 2;
      private static final int FONT_SIZE_SMALL = 2;
      private static final int GRID_CELLS = 10;

      /**
       * Must run again whenever history, richItems or the outer app's access and URL settings
       * change, because both counts are rebuilt from scratch.
       */
      private void layoutItems() {
         itemCount = 3;
         // The two optional rows exist only on the first screen, while history is empty.
         if (history.size() == 0) {
            if (!isHasAccess(ALW1.this) && getMsUniqueId(ALW1.this) != 0L) {
               ++itemCount;
            }

            if (!"".equals(getMoreGamesUrl(ALW1.this)) && !isFirstGaa(ALW1.this)) {
               ++itemCount;
            }
         }

         itemCount2 = itemCount;
         // Rich items are counted when isFirstGaa is false or autoSelect is set. Otherwise
         // itemCount2 gets no extra rows.
         if (!isFirstGaa(ALW1.this) || autoSelect) {
            for(int index = 0; index < richItems.size(); ++index) {
               RichItem item = (RichItem)richItems.elementAt(index);
               itemCount2 += item.partCount;
               // In display mode 0 no rich item keeps an inner selection, so every item's
               // selectedIndex is reset to 0.
               if (displayMode == 0 && item.selectedIndex > 0) {
                  item.selectedIndex = 0;
               }

               // focus the first item that has parts
               if (autoSelect && item.partCount > 0 && selectedIndex == 0) {
                  // Focus moves to the first row after the fixed rows. Because itemCount is at
                  // least 3, selectedIndex is then non-zero and no later item takes focus.
                  // Example: with 4 fixed rows, selectedIndex and focusRow2 become 4.
                  selectedIndex = itemCount;
                  focusRow2 = selectedIndex;
                  item.selectedIndex = 1;
               }
            }

         }
      }

      // Reads "key=value" from a newline-separated text, optionally URL-decoding the value.
      private String extractParam(String text, String key, String defaultValue, boolean decode) {
         String value;

         try {
            key = key + "=";
            // Matches the first place key= appears anywhere in the text and reads up to the next
            // newline or the end.
            if (text.indexOf(key) != -1) {
               value = text.substring(text.indexOf(key) + key.length());
               if (value.indexOf("\n") != -1) {
                  value = value.substring(0, value.indexOf("\n"));
               }

               // Example: "a%C3%A9+b" becomes "a%C3%A9 b", then the bytes 61 C3 A9 20 62, which
               // decode as UTF-8 to "aé b". A value without '%' is only changed by the '+'
               // replacement.
               if (decode) {
                  value = value.replace('+', ' ');
                  if (value.indexOf('%') != -1) {
                     ByteArrayOutputStream bytes = new ByteArrayOutputStream(256);

                     int pos = 0;
                     while (pos < value.length()) {
                        switch(value.charAt(pos)) {
                           case '%':
                              bytes.write(Integer.parseInt(value.substring(pos + 1, pos + 3), 16));
                              pos += 3;
                              break;
                           default:
                              // ByteArrayOutputStream keeps only the low 8 bits of each character,
                              // so non-escaped text above 0xFF does not survive decoding.
                              bytes.write(value.charAt(pos));
                              ++pos;
                        }
                     }

                     value = new String(bytes.toByteArray(), "UTF-8");
                  }
               }
            } else {
               value = defaultValue;
            }
         } catch (Exception e) {
            // A malformed or truncated %XX escape lands here and yields "" rather than
            // defaultValue.
            value = "";
         }

         return value;
      }

      private int fetchOfferId() throws Exception {
         HttpConnection connection = null;
         DataInputStream stream = null;

         try {
            String url = getCidUrl(ALW1.this);
            String partnerParam;
            // A '?' at position 0 is treated as absent, so the partner parameter then starts with
            // '?'.
            if (url.indexOf('?') > 0) {
               partnerParam = "&partner=" + getPartnerId(ALW1.this);
            } else {
               partnerParam = "?partner=" + getPartnerId(ALW1.this);
            }

            // The country and language come from the outer app's arrays, indexed by its selected
            // region and language.
            String query = "&cmsid=" + getCmsId(ALW1.this) + "&country=" + getMultiRegions(ALW1.this)[getMultiRegion(ALW1.this)] + "&language=" + getMultiLanguages(ALW1.this)[getMultiLanguage(ALW1.this)];
            if (!"".equals(getTerminalId(ALW1.this))) {
               query = query + "&termid=" + getTerminalId(ALW1.this);
            }

            // Asks for a channel id only when there is neither an SMSC nor a consumer id. The
            // response reading below depends on this flag.
            if ("".equals(getSmsc(ALW1.this)) && getConsumerId(ALW1.this) == null) {
               query = query + "&moid=true";
            }

            if (!"".equals(getRimApn(ALW1.this))) {
               // Appended as is, so the stored value must carry its own separator.
               query = query + getRimApn(ALW1.this);
            }

            url = url + partnerParam + query;
            // Opened with mode 1 (Connector.READ) and timeout notification enabled.
            connection = (HttpConnection)Connector.open(url, 1, true);
            if (getRequestKeys(ALW1.this) != null) {
               for(int i = 0; i < getRequestKeys(ALW1.this).length; ++i) {
                  // Keys and values are parallel arrays, so the values array must be at least as
                  // long as the keys array.
                  connection.setRequestProperty(getRequestKeys(ALW1.this)[i], getRequestValues(ALW1.this)[i]);
               }
            }

            if (getConsumerId(ALW1.this) != null) {
               connection.setRequestProperty("X-ACC-CID", getConsumerId(ALW1.this));
            }

            if (connection.getResponseCode() != 200) {
               // Any status other than 200 throws, and the finally block still closes everything.
               throw new Exception("HTTP error");
            }

            stream = connection.openDataInputStream();
            // With moid=true the body holds only an int channel id. Otherwise it holds a UTF
            // consumer id followed by the int.
            if (url.indexOf("moid=true") > 0) {
               setChannelId(ALW1.this, stream.readInt());
            } else {
               setConsumerId(ALW1.this, stream.readUTF());
               setChannelId(ALW1.this, stream.readInt());
            }
         } finally {
            // Close failures are ignored so that an earlier exception is not replaced.
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException e) {
                  ;
               }
            }

            if (connection != null) {
               try {
                  connection.close();
               } catch (IOException e) {
                  ;
               }
            }

         }

         // Always returns 0. Failure is reported only by an exception, and the results are kept in
         // the outer app's state.
         return 0;
      }

      private OutputStream postOctetStream(HttpConnection connection, DataOutputStream dataStream, ByteArrayOutputStream buffer) throws IOException {
         // Closing the data stream first makes sure the buffer holds every byte before its length
         // becomes Content-Length.
         dataStream.flush();
         dataStream.close();
         byte[] body = buffer.toByteArray();
         buffer.close();
         // The method and headers are set before openOutputStream, because MIDP connections reject
         // them once output has started.
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Content-Type", "application/octet-stream");
         connection.setRequestProperty("Content-Length", "" + body.length);
         connection.setRequestProperty("Connection", "close");
         OutputStream output = connection.openOutputStream();
         output.write(body);
         output.flush();
         // The returned stream is still open; the caller closes it and the connection after
         // reading the response.
         return output;
      }

      public void sendRegistrationSms() throws Exception {
         MessageConnection connection = (MessageConnection)Connector.open("sms://" + getMoShortCode(ALW1.this));
         TextMessage message = (TextMessage)connection.newMessage("text");
         if (!"".equals(getTerminalId(ALW1.this))) {
            // With a terminal id, the payload is the MO content, "-1-", then the terminal id.
            message.setPayloadText(getMoContent(ALW1.this) + "-1-" + getTerminalId(ALW1.this));
         } else {
            message.setPayloadText(getMoContent(ALW1.this));
         }

         connection.send(message);
         connection.close();
      }

      public void sendReportSms(String address, String prefix, int code, long value, int extra1, int extra2) throws Exception {
         MessageConnection connection = (MessageConnection)Connector.open("sms://" + address);
         TextMessage message = (TextMessage)connection.newMessage("text");
         // Payload layout is prefix, " 2-", consumer id, code, encoded value, extra1 and extra2,
         // joined by '-'.
         message.setPayloadText(prefix + " 2-" + getConsumerId(ALW1.this) + "-" + code + "-" + xorEncodeHex(value) + "-" + extra1 + "-" + extra2);
         connection.send(message);
         connection.close();
      }

      // Six-digit code from the last five hex digits of the value, padded with trailing zeros.
      private String buildShortCode(long value) {
         String hex = Long.toString(value, 16);
         // The value needs at least five hex digits, which means 0x10000 or more; a smaller or
         // negative value makes substring throw.
         hex = hex.substring(hex.length() - 5);
         // Example: value 0x12345 gives "12345" and 74565. Five hex digits reach 1048575, so
         // results from 1000000 upward wrap to 0 through 48575.
         String code = "" + Integer.parseInt(hex, 16) % 1000000;

         // Zeros are added at the end, not the front, so 74565 becomes "745650".
         for(; code.length() < 6; code = code + "0") {
            ;
         }

         return code;
      }

      // XORs the last five hex digits of the value with a fixed key and hex-encodes the result.
      private String xorEncodeHex(long value) {
         String digits = Long.toString(value, 16);
         digits = digits.substring(digits.length() - 5);
         StringBuffer buffer = new StringBuffer();
         String key = "autorun";
         int keyPos = 0;

         // keyPos resets to 0 after the last key character. With only five digits and a
         // seven-letter key it never wraps here.
         for(int pos = 0; pos < digits.length(); ++keyPos) {
            buffer.append((char)(digits.charAt(pos) ^ key.charAt(keyPos)));
            if (keyPos + 1 == key.length()) {
               keyPos = -1;
            }

            ++pos;
         }

         // Both operands are ASCII, so each XOR result is below 0x80 and becomes one byte.
         byte[] bytes = buffer.toString().getBytes();
         buffer.setLength(0);

         for(int i = 0; i < bytes.length; ++i) {
            // Every byte is positive, so toHexString gives one or two digits, padded to two.
            // Example: "12345" gives "5047475b47".
            String hexByte = Integer.toHexString(bytes[i]);
            if (hexByte.length() < 2) {
               buffer.append("0");
            }

            buffer.append(hexByte);
         }

         return buffer.toString();
      }

      /**
       * Same steps as postOctetStream, with a form-encoded content type.
       */
      private OutputStream postFormEncoded(HttpConnection connection, DataOutputStream dataStream, ByteArrayOutputStream buffer) throws IOException {
         dataStream.flush();
         dataStream.close();
         byte[] body = buffer.toByteArray();
         buffer.close();
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         connection.setRequestProperty("Content-Length", "" + body.length);
         connection.setRequestProperty("Connection", "close");
         OutputStream output = connection.openOutputStream();
         output.write(body);
         output.flush();
         return output;
      }

      /**
       * HTTPS version of postFormEncoded; the caller must close the returned stream.
       */
      private OutputStream postFormEncodedSecure(HttpsConnection connection, DataOutputStream dataStream, ByteArrayOutputStream buffer) throws IOException {
         dataStream.flush();
         dataStream.close();
         byte[] body = buffer.toByteArray();
         buffer.close();
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         connection.setRequestProperty("Content-Length", "" + body.length);
         connection.setRequestProperty("Connection", "close");
         OutputStream output = connection.openOutputStream();
         output.write(body);
         output.flush();
         return output;
      }
   }
}
