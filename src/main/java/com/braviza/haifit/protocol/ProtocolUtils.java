/*
 * Static helpers for the device protocol. They pack colors into 16-bit 5-6-5 values, compute a
 * 16-bit CRC, test a bit of a switch mask, and convert metric readings to the chosen unit. They
 * also map the phone's language to a number and build a four-hex-digit id from a BLE
 * advertisement. Nothing here keeps state; both crc16 overloads push each byte through crc_dsp.
 */
package com.braviza.haifit.protocol;

import android.os.Build;
import android.os.LocaleList;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.braviza.haifit.utils.DataConvertUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProtocolUtils {

    /**
     * Red comes from bits 0-7, green from bits 8-15 and blue from bits 16-23. Their top 5, 6 and 5
     * bits land at bits 11-15, 5-10 and 0-4, so 0x0000FF gives 0xF800.
     */
    static int rgb565Value(int color) {
        int red = (color & 0xff & 0xf8) << 8;

        int green = ((color >> 8) & 0xff & 0xfc) << 3;

        int blue = ((color >> 16) & 0xff) >> 3;

        return red | green | blue;
    }

    /**
     * 根据CRC16算法根据data中的数据生成校验位并返回
     *
     * @param data 要检验的数据
     * @return 校验位
     */
    static int crc16(byte[] data) {
        if (data == null) {
            return 0;
        }
        // Starts from 0 with polynomial 0x8005, MSB first, and no final XOR. The int may carry
        // bits above 16 between bytes; the final mask drops them. A null array gives 0, the same
        // as an empty one.
        int crc = 0x0000;
        for (int i = 0, length = data.length; i < length; i++) {
            crc = crc_dsp(crc, data[i]);
        }
        return crc & 0xffff;
    }

    /**
     * 根据CRC16算法根据data中的数据生成校验位并返回
     *
     * @param data 要检验的数据
     * @param from 要检验数据的起始索引
     * @return 校验位
     */
    static int crc16(byte[] data, int from) {
        if (data == null) {
            return 0;
        }
        int crc = 0x0000;
        // Bytes before from are skipped. A from at or past the end gives 0, and a negative from
        // throws ArrayIndexOutOfBoundsException.
        for (int i = from, length = data.length; i < length; i++) {
            crc = crc_dsp(crc, data[i]);
        }
        return crc & 0xffff;
    }

    private static int crc_dsp(int crc, short databyte) {
        // A negative byte arrives sign-extended and sets bits above 15. Only bit 15 is tested and
        // callers keep the low 16 bits, so those extra bits never change the result.
        crc = crc ^ (databyte << 8);
        int i = 0;
        do {
            if ((crc & 0x8000) == 0x8000) {
                crc = (crc << 1) ^ 0x8005;
            } else {
                crc = crc << 1;
            }
            i++;
        } while (i < 8);
        return crc;
    }

    /**
     * Only the first '1' in functionSwitch's 32-digit binary string is looked at, and the matching
     * digit of curSwitch decides the result. A functionSwitch of 0 gives false.
     */
    public static boolean isFunctionControlSwitch(int curSwitch, int functionSwitch) {
        //当前开关状态
        String currentBinary = DataConvertUtils.toBinary(curSwitch, 32);
        //获取某个功能开关所在的索引的位
        int index = DataConvertUtils.toBinary(functionSwitch, 32).indexOf("1");
        int result = 0;
        if (index != -1) {
            result = Integer.parseInt(currentBinary.substring(index, index + 1));
        }
        if (result == 1) {
            return true;
        } else {
            return false;
        }

    }

    public static String getTemp(double temp, int tempUnit) {
        DecimalFormat df = new DecimalFormat("#.#");
        // With tempUnit 1, F = 1.8C + 32, and "#.#" shows at most one decimal in the default
        // locale's format. For example, 36.5 gives "97.7", and 37.0 left as is gives "37".
        if (tempUnit == 1) {//华氏度
            temp = 1.8 * temp + 32;
        }
        return df.format(temp);
    }


    public static double getTemperature(double temp, int tempUnit) {
        if (tempUnit == 1) {//华氏度
            temp = 1.8 * temp + 32;
        }
        return temp;
    }

    public static String getDistance(double distance, int units) {
        if (units == 16) {//英里
            // The factor converts meters straight to miles; any other units value divides by 1000
            // for kilometers. For example, 5000 gives "3.11" miles or "5" km.
            distance = distance * 0.000621371192237;
        } else {//公里
            distance = distance / 1000;
        }
        // Locale.CHINA keeps a dot as the decimal separator whatever the phone's locale.
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
        decimalFormat.applyPattern("#.##");
        return decimalFormat.format(distance);
    }


    public static String getPace(double value, int units) {
        if (units == 16) {//英里
            // Turns seconds per kilometer into seconds per mile. 300 becomes about 482.8; both
            // parts are truncated and not padded, giving 8'2''.
            value = value / 0.621371192237;
        }
        int pace = (int) value / 60;//配速 每公里/英里是多少分钟
        int sec = (int) (value % 60);//剩下的秒
        return pace + "'" + sec + "''";
    }


    public static int getHeight(int height, int heightUnit) {
        if (heightUnit == 16) {
            // Centimeters to inches, truncated, so 170 becomes 66.
            height = (int) (height * 0.393700787);
        }
        return height;
    }

    public static int getSystemLanguage() {
        // 语言代码与设备语言编号按下标一一对应，未匹配时为0
        String[] stringArray = {"EN", "ZH", "ES", "IT", "PT", "FR", "JA", "RU", "KO", "DE", "TW", "AR", "IN", "TR", "UK", "IW", "CS", "EL", "VI", "PL", "NL", "LA", "RO", "TH", "DA"};
        Integer[] intArray = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
        List<String> asList = Arrays.asList(stringArray);
        List<Integer> intList = Arrays.asList(intArray);
        Locale locale;
        // From API 24, the first entry of the user's locale list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        // The language part is compared, upper-cased; Chinese in the TW region takes the TW entry.
        // An unmatched language falls back to 0, the same number as EN.
        int index = asList.indexOf("zh".equals(language) && "TW".equals(locale.getCountry()) ? "TW" : language.toUpperCase());
        if (index != -1) {
            return intList.get(index);
        } else {
            return 0;
        }
    }

    static int rgb888ToRGB565(int rgb) {
        // The fields are taken from bits 19-23, 10-15 and 3-7, and the high byte's field is packed
        // into the low bits. So 0xFF0000 gives 0x001F and 0x0000FF gives 0xF800.
        int R = (rgb >> 19) & 0x1F;    // R
        int G = (rgb >> 10) & 0x3F;    // G
        int B = (rgb >> 3) & 0x1F;    // B
        return (B << 11) | (G << 5) | R;
    }

    public static String getBleDeviceId(List<ParcelUuid> uuids, SparseArray<byte[]> manufacturerData) {
        if (uuids == null) {
            return null;
        }
        if (uuids.size() != 1) {
            return null;
        }
        String uuid = uuids.get(0).toString();
        // Only an advertisement whose sole service UUID is the 16-bit 0xF618 on the Bluetooth base
        // UUID is accepted.
        if (!uuid.equals("0000f618-0000-1000-8000-00805f9b34fb")) {
            return null;
        }
        if (manufacturerData.size() != 1) {
            return null;
        }
        // The manufacturer entry's key is ignored, and its payload must be exactly two bytes.
        byte[] bytes = manufacturerData.get(manufacturerData.keyAt(0));
        if (bytes.length != 2) {
            return null;
        }
        int bleDeviceId = DataConvertUtils.bytesToIntLittle(new byte[]{bytes[0], bytes[1], 0, 0}, 0);
        String deviceIdHex = Integer.toHexString(bleDeviceId);
        // Short hex strings are left-padded and upper-cased, so 0xA becomes "000A".
        if (deviceIdHex.length() < 4) {//不足4位补齐4位
            StringBuilder stringBuilder = new StringBuilder(deviceIdHex);
            for (int i = deviceIdHex.length(); i < 4; i++) {
                stringBuilder.insert(0, "0");
            }
            deviceIdHex = stringBuilder.toString();
        }
        return deviceIdHex.toUpperCase();
    }


}
