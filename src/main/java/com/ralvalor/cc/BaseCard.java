/*
 * Wraps a Card adapter and turns card status words, held as hex strings, into the integer result
 * codes declared here. There are two lookup tables, one for the default mode and one for Java Card
 * mode, and both are static and filled in static initializers when the class loads. getCode takes
 * the status from the last four characters of a response and pairs with HandleApduErrCode.
 * getJCardCode takes the first four characters and pairs with HandleJCardApduErrCode. The ECB/CBC
 * constants are bit flags.
 */
package com.ralvalor.cc;

import com.taisys.model.Card;

import java.util.HashMap;

/**
 * <p>Title: Cover智能卡基类</p>
 */
@SuppressWarnings("unused")
public class BaseCard {
	/** Cover智能卡或加密盘适配器 */
    protected Card mcc;
    protected static final String TAG = "CoverCard";

    // 返回码
    public static final int XKR_OK = 0;

    public static final int XKR_FAIL = 1;

    public static final int XKR_IO_FAILED = -2;

    public static final int XKR_PASSWORD = -10;

    public static final int XKR_PARAMETER = -12;

    public static final int XKR_NO_POWER = -15;

    public static final int XKR_KEY_LOCKED = -16;

    public static final int XKR_FILE_NOT_EXIST = -20;

    public static final int XKR_FILE_EXIST = -23;

    public static final int XKR_CARD_LOCKED = -26;

    public static final int XKR_WRONG_LE = -27;

    public static final int XKR_NOT_FIND_DATA = -42;

    public static final int XKR_WRONG_MAC = -30;

    public static final int XKR_NOT_SUPPORT = -98;

    public static final int XKR_UNKNOWN = -100;

    // 密钥文件不存在
    public static final int XKR_KEYFILE_NOT_EXIST = -31;

    // 密钥不存在
    public static final int XKR_KEY_NOT_EXIST = -32;

    // 密钥类型错误
    public static final int XKR_WRONG_KEY_TYPE = -33;

    // 文件个数不足或文件空间不足
    public static final int XKR_NO_FILE_SPACE = -21;

    // 未获取伪随机数
    public static final int XKR_NOT_GET_RANDOM = -22;

    // 文件内容无效，未创建或未导入
    public static final int XKR_FILE_CONTENT = -24;

    // 各种终端不活动的原因
    public static final int XKR_WRONG_STATE = -25;

    // 无此命令
    public static final int XKR_NO_THIS_CMD = -28;

    // 无效数据
    public static final int XKR_INVALID_DATA = -29;

    //无此行应用
    public static final int XKR_CMD_NOTMATCH_LINE = -13;
    //无此FAT应用
    public static final int XKR_CMD_NOTMATCH_FAT = -14;

    // 签名类型
    public static final int SIGN_HASH = 0x00;    //需要SDK进行HASH运算
    public static final int SIGN_NOHASH = 0x01;  //不需要SDK进行HASH运算，由应用人员直接传进

    //文件类型
    public static final byte FILE_TYPE_BINARY = 0x01;
    public static final byte FILE_TYPE_PUBLIC = 0x02;
    public static final byte FILE_TYPE_PRIVATE = 0x03;

    //访问权限
    public static final byte FOP_PERMIT = (byte) 0xF0;      //允许读写
    public static final byte FOP_FORBID = (byte) 0x0F;      //禁止访问
    public static final byte FOP_PERMISSION = (byte) 0x11;  //需校验用户和管理员权限才可读写

    /**
     * Keys are four uppercase hex digits, and values are the negative XKR codes or 0. The map is
     * shared by every instance.
     */
    private static HashMap<String, Integer> errcode = new HashMap<String, Integer>();

    /**
     * A null status gives XKR_IO_FAILED and a status shorter than four characters gives
     * XKR_UNKNOWN. Prefix rules are tried before the table. For a 6Cxx or 66xx status the result
     * is the rest of the string as a positive number, so "6C10" gives 16. Positive results are
     * therefore counts, not errors. A non-hex tail makes parseInt throw NumberFormatException.
     */
    protected int HandleApduErrCode(String code) {
        if (code == null)
            return XKR_IO_FAILED; // 失败
        if (code.length() < 4)
            return XKR_UNKNOWN; // 不支持的错误
        // The table keys are uppercase, so a lowercase status such as "6a82" still matches.
        code = code.toUpperCase();
        if (code.substring(0, 2).equals("6C")) {
            return Integer.parseInt(code.substring(2), 16);
        } else if (code.substring(0, 2).equals("66")) {
            return Integer.parseInt(code.substring(2), 16);
        } else if (code.substring(0, 4).equals("63C0")) {
            return XKR_KEY_LOCKED;
        } else if (code.substring(0, 3).equals("63C")) {
            // The last hex digit becomes the result, so "63C3" gives 3.
            return Integer.parseInt(code.substring(3), 16);
        } else if (errcode.containsKey(code)) {
            return errcode.get(code);
        } else {
            return XKR_UNKNOWN;
        }
    }
    /**
     * The status word is taken as the last four characters, so "A1B29000" gives "9000". Null or
     * short input is returned unchanged, and the handler then maps it to XKR_IO_FAILED or
     * XKR_UNKNOWN.
     */
    protected String getCode(String data) {
        if (data == null || data.length() < 4)
            return data;
        else
            return data.substring(data.length() - 4);
    }

    // for JAVA Card 模式
    private static HashMap<String, Integer> errcodeJcard = new HashMap<String, Integer>();

    /**
     * Follows the same order as HandleApduErrCode but uses the Java Card table. It adds one rule:
     * 61xx returns the count of bytes waiting for GET RESPONSE, so "6120" gives 32.
     */
    protected int HandleJCardApduErrCode(String code) {
        if (code == null)
            return XKR_IO_FAILED; // 失败
        if (code.length() < 4)
            return XKR_UNKNOWN; // 不支持的错误
        code = code.toUpperCase();
        if (code.substring(0, 2).equals("6C")) {
            return Integer.parseInt(code.substring(2), 16);
        } else if (code.substring(0, 2).equals("66")) {
            return Integer.parseInt(code.substring(2), 16);
        }else if (code.substring(0, 4).equals("63C0")) {
            return XKR_KEY_LOCKED;
        }
        else if (code.substring(0, 3).equals("63C")) {
            return Integer.parseInt(code.substring(3), 16);
        } else if (code.substring(0, 2).equals("61")) { // 成功，执行GetResponse
            return Integer.parseInt(code.substring(2), 16);
        } else if (errcodeJcard.containsKey(code)) {
            return errcodeJcard.get(code);
        } else {
            return XKR_UNKNOWN;
        }
    }
    /**
     * The status is read from the front of the string, unlike getCode, which reads the last four
     * characters.
     */
    protected String getJCardCode(String data) {
        if (data == null || data.length() < 4)
            return data;
        else
            return data.substring(0, 4);
    }


    /**
     * Bit 4 selects CBC and bit 0 selects encrypt. So CBC_ENCRYPT is 17, and a value with bit 0
     * clear means decrypt.
     */
    public static final int ECB_MODE = 0;
    public static final int CBC_MODE = 16;

    public static final int ECB_DECRYPT = ECB_MODE;
    public static final int ECB_ENCRYPT = ECB_MODE | 1;

    public static final int CBC_DECRYPT = CBC_MODE;
    public static final int CBC_ENCRYPT = CBC_MODE | 1;

    protected static final int APDU_CODE_SIZE = 4;
    protected static final int ONCE_MAX_LENGHT = 0x80;

    static {

        // The values are the XKR constants written as literals. For example, -12 is XKR_PARAMETER
        // and -20 is XKR_FILE_NOT_EXIST.
        errcode.put("9000", 0); // 成功
        errcode.put("6700", -12); // APDU格式错误
        errcode.put("6A86", -12); // P1,P2 参数错误
        errcode.put("6F01", -100); // 不执行任何指令[包括Change DIR/FID]
        errcode.put("6CXX", -27); // 指定错误的LE长度
        errcode.put("6983", -16); // 密钥锁定
        errcode.put("6982", -15); // 安全状态不满足
        errcode.put("6989", -42); // 未找到数据
        errcode.put("6F00", -100); // 其它错误
        errcode.put("6F88", -23); // 文件已存在
        errcode.put("698F", -15); // 权限不足
        errcode.put("6A82", -20); // 文件不存在
        errcode.put("6A83", -98); // 不支持该指令或无效数据
        errcode.put("6985", -30);

    }

    // 构造函数

    public BaseCard() {
        // Creates its own Card adapter. The other constructor uses the one passed in.
        mcc = new Card();
    }

    /**
     * 构造函数
     *
     * @param cc Cover智能卡或加密盘适配器
     */
    public BaseCard(Card cc) {
        mcc = cc;
    }

    public static final int XDJA_CARD_DEVICE_TYPE = 0x22A4;

    static {

        // The same status can mean something different here. For example, "6A86" maps to -23
        // (XKR_FILE_EXIST) in this table but to -12 in the default one, and "6F00" gives -29
        // instead of -100.
        errcodeJcard.put("9000", 0); // 成功
        errcodeJcard.put("6581", -100);
        errcodeJcard.put("6700", -12); // APDU格式错误
        errcodeJcard.put("6900", -13); // DF不匹配
        errcodeJcard.put("6981", -14); // EF不匹配
        errcodeJcard.put("6983", -16); // 密钥锁定
        errcodeJcard.put("6982", -15); // 安全状态不满足
        errcodeJcard.put("6988", -10);
        errcodeJcard.put("6A80", -29);
        errcodeJcard.put("6A81", -100); // 不执行任何指令[包括Change DIR/FID]
        errcodeJcard.put("6A82", -20);
        errcodeJcard.put("6A84", -21);
        errcodeJcard.put("6A85", -22);
        errcodeJcard.put("6A86", -23);
        errcodeJcard.put("6A87", -24);
        errcodeJcard.put("6A88", -25);
        errcodeJcard.put("6A89", -26);
        errcodeJcard.put("6F00", -29);
        errcodeJcard.put("6CXX", -27); // 指定错误的LE长度
        errcodeJcard.put("9402", -31); // 密钥文件不存在
        errcodeJcard.put("9403", -32); // 密钥不存在
        errcodeJcard.put("9404", -33); // 密钥类型错误
        errcodeJcard.put("9302", -30); // MAC校验错
        errcodeJcard.put("6D00", -28);
    }

}
