/*
 * Sends one data payload to URLs chosen by an expression in which bracketed groups are joined by
 * the words and/or. The constructor replaces each bracketed group with a letter from A, records
 * the letter-to-group mapping, and keeps only letters and operators. send converts that letter
 * string to postfix and evaluates it. A group holding several URLs is parsed the same way into its
 * own letters and evaluated in turn. The sends happen during evaluation, left operand first. The
 * payload and gzip flag are kept in fields set by each send call and read by every lower-level
 * send.
 */
package com.velberia.support.stat.logic;

import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlExpressionSender {

    /**
     * Space is in neither character class, so URLs must be separated from the words and/or by
     * whitespace; '&' and '|' count as URL characters here, and a match cannot end on '.', ',',
     * ';', ':', '!', '?' or '+'.
     */
    private static final String URL_PATTERN = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
    /**
     * Matches the text after each '(' up to the next ')', with the '(' excluded by the lookbehind;
     * for "(x) or (y)" the matches are "x" and "y".
     */
    private static final String BRACKETS_PATTERN = "(?<=\\()[^\\)]+";
    private static final char START = 'A';
    /**
     * '+' and '-' are outcome markers that are pushed back onto the evaluation stack, so they must
     * never collide with operand letters.
     */
    private static final char SEND_FAIL = '-';
    private static final char SEND_SUC = '+';

    /**
     * Maps a letter to the raw group text; filled once by the constructor and read by send and
     * UrlGroupOperateExp.
     */
    private Map<Character, String> mGroupExpMap = new HashMap<>();
    /**
     * Holds only operand letters and '&'/'|', e.g. "A&B"; it is empty when the constructor input
     * was empty.
     */
    private String mGroupExpStr;
    private String mData;
    private boolean sendGzip;

    public UrlExpressionSender(String urlExp) {
        mGroupExpStr = groupUrlExp(urlExp);
    }

    /**
     * Returns true only for two or more URL matches, so text holding a single URL is sent whole as
     * one URL.
     */
    private static boolean isUrlExpression(String url) {
        Pattern p = Pattern.compile(URL_PATTERN);
        Matcher m = p.matcher(url);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count > 1;
    }

    /**
     * 按url表达式发送数据。
     *
     * @param data 要发送的数据
     * @param gzip 是否gzip压缩
     * @return 是否发送成功
     */
    public boolean send(String data, boolean gzip) {
        // Stored in fields because sendByUrl, which is reached through the operator callbacks,
        // reads them instead of taking parameters.
        mData = data;
        sendGzip = gzip;
        boolean res = false;
        if (Utils.isEmpty(mGroupExpStr)) {
            return res;
        }
        int size = mGroupExpStr == null ? 0 : mGroupExpStr.length();

        // A single group needs no operator evaluation; with more characters, e.g. "A|B", the
        // postfix list is [A, B, |].
        if (size == 1) {
            String gUrl = mGroupExpMap.get(mGroupExpStr.charAt(0));
            res = doSend(gUrl);
        } else if (size > 1) {
            List<Character> suffixExp = suffixExpression(mGroupExpStr);
            res = operateExpression(suffixExp, new UrlGroupOperateExp());
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Example: "(u1) and (u2 or u3)" maps A to "u1" and B to "u2 or u3", which leaves "(A) and
     * (B)", then "A & B", and the filter returns "A&B"; text outside brackets contributes only
     * '&', '|' and capital letters.
     */
    private String groupUrlExp(String urlExp) {
        if (Utils.isEmpty(urlExp)) {
            return "";
        }
        StringBuilder res = new StringBuilder(16);
        Pattern pattern = Pattern.compile(BRACKETS_PATTERN);
        Matcher m = pattern.matcher(urlExp);
        char start = START;
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            mGroupExpMap.put(start, m.group());
            // The replacement is a single letter with no '$' or '\', so appendReplacement inserts
            // it literally.
            m.appendReplacement(sb, String.valueOf(start));
            // After 'Z' the next letters fall outside 'A' to 'Z' and are dropped by the filter
            // below and by suffixExpression.
            start++;
        }
        m.appendTail(sb);
        if (sb.length() > 0) {
            //删除符号
            String shortExp = sb.toString().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("and", "&").replaceAll("or", "|");
            int len = shortExp.length();
            for (int i = 0; i < len; i++) {
                char c = shortExp.charAt(i);
                if (c == '|' || c == '&') {
                    res.append(String.valueOf(c));
                } else {
                    if (c >= START && c < START + 26) {
                        res.append(String.valueOf(c));
                    }
                }
            }
        }
        return res.toString();
    }


    /**
     * Chooses by URL count, so a group such as "u2 or u3" is evaluated as a nested expression
     * rather than posted as one address.
     */
    private boolean doSend(String exp) {
        boolean res;
        if (isUrlExpression(exp)) {
            res = sendByExp(exp);
        } else {
            res = sendByUrl(exp);
        }

        return res;
    }

    private boolean sendByUrl(String url) {
        return ApiManager.sendEventData(url, mData, sendGzip);
    }

    /**
     * These letters are local to this call, so they reuse A, B and so on without clashing with
     * group letters; for example "u1 or u2" becomes "A or B", then "A | B", then [A, B, |].
     */
    public boolean sendByExp(String exp) {
        Map<Character, String> indexUrls = new HashMap<>();
        Pattern p = Pattern.compile(URL_PATTERN);
        Matcher m = p.matcher(exp);
        char start = START;
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            indexUrls.put(start, m.group());
            m.appendReplacement(sb, String.valueOf(start));
            start++;
        }
        m.appendTail(sb);
        // Words are replaced only after the URLs have been swapped for letters, so an "or" or
        // "and" inside a URL is left untouched.
        String shortExp = sb.toString().replaceAll("and", "&").replaceAll("or", "|");
        List<Character> suffixExp = suffixExpression(shortExp);
        return operateExpression(suffixExp, new UrlOperateExp(indexUrls));
    }

    /**
     * Shunting-yard conversion in which '&' and '|' have equal precedence and group left to right,
     * and spaces and other characters are skipped. For "A|B&C": A and B go out, '&' pops '|', C
     * goes out, and the end flushes '&', giving [A, B, |, C, &], which means (A|B)&C.
     */
    public List<Character> suffixExpression(String shortExp) {
        List<Character> out = new ArrayList<Character>();
        int index = 0;
        int size = shortExp == null ? 0 : shortExp.length();
        Stack<Character> stack = new Stack<Character>();
        while (index < size) {
            char ch = shortExp.charAt(index);
            if ('(' == ch) {
                stack.push(ch);
            } else if (')' == ch) {
                while (!stack.isEmpty()) {
                    char top = stack.pop();
                    if ('(' == top) {
                        break;
                    }
                    out.add(top);
                }
            } else if ('&' == ch || '|' == ch) {
                if (stack.isEmpty()) {
                    stack.push(ch);
                } else {
                    // Popping a single operator is enough: with equal precedence, at most one
                    // operator can sit above the nearest '(' at a time.
                    char top = stack.pop();
                    if ('(' == top) {
                        stack.push(top);
                        stack.push(ch);
                    } else {
                        out.add(top);
                        stack.push(ch);
                    }
                }
            } else if (ch >= START && ch < START + 26) {
                out.add(ch);
            }

            index++;
        }

        while (!stack.isEmpty()) {
            out.add(stack.pop());
        }

        return out;
    }

    /**
     * Operands are pushed; each operator pops right and then left and pushes the callback's '+' or
     * '-', so later operators receive earlier results as operands. The result is whether the last
     * operator produced '+', and a list with no operator gives false. A missing operand stays as
     * char 0, which has no mapping.
     */
    public boolean operateExpression(List<Character> exp, OperateExpression op) {
        boolean res = false;
        int size = exp == null ? 0 : exp.size();
        Stack<Character> stack = new Stack<Character>();
        for (int index = 0; index < size; index++) {
            char ch = exp.get(index);
            if ('&' == ch || '|' == ch) {
                char right = 0;
                char left = 0;
                int count = 0;
                while (!stack.isEmpty() && count < 2) {
                    if (count == 0) {
                        right = stack.pop();
                    } else {
                        left = stack.pop();
                    }

                    count++;
                }

                // left was pushed first, so it is popped second and passed first.
                char result = op.operate(left, right, ch);
                stack.push(result);
                res = result == SEND_SUC;

            } else {
                stack.push(ch);
            }
        }

        return res;
    }

    /**
     * Operands are URL letters or earlier results. For '|', an operand already '+' short-circuits.
     * Otherwise the right URL is tried only if the left one failed. For '&', a '-' short-circuits.
     * Otherwise both URLs are sent, an earlier '+' counting as sent.
     */
    private class UrlOperateExp implements OperateExpression {

        final Map<Character, String> mExps; //序号与url的映射

        UrlOperateExp(Map<Character, String> map) {
            mExps = map;
        }


        @Override
        public char operate(char ch1, char ch2, char op) {
            boolean res = false;

            if (op == '|') {
                if (ch1 == SEND_SUC || ch2 == SEND_SUC) {
                    return SEND_SUC;
                } else {
                    String url = mExps.get(ch1);
                    // '+', '-' and char 0 have no entry, so an earlier result leads to no send
                    // here.
                    if (url != null) {
                        res = sendByUrl(url);//发送第一个
                    }

                    if (!res) {//第一个没有发送成功，发送第二个
                        url = mExps.get(ch2);
                        if (url != null) {
                            res = sendByUrl(url);
                        }
                    }
                }
            } else if (op == '&') {
                if (ch1 == SEND_FAIL || ch2 == SEND_FAIL) {
                    return SEND_FAIL;
                } else {
                    String url1 = mExps.get(ch1);
                    String url2 = mExps.get(ch2);

                    // These defaults apply only to result markers; a letter's value is replaced by
                    // its actual send outcome below.
                    boolean sent1 = ch1 == SEND_SUC;
                    boolean sent2 = ch2 == SEND_SUC;

                    if (url1 != null) {
                        sent1 = sendByUrl(url1);
                    }

                    if (url2 != null) {
                        sent2 = sendByUrl(url2);
                    }

                    res = sent1 && sent2;

                }
            }

            return res ? SEND_SUC : SEND_FAIL;
        }
    }

    /**
     * Follows the same short-circuit rules as UrlOperateExp, but letters map to groups sent
     * through doSend, so each group may itself be a nested URL expression.
     */
    private class UrlGroupOperateExp implements OperateExpression {


        @Override
        public char operate(char ch1, char ch2, char op) {
            boolean res = false;

            if (op == '|') {
                if (ch1 == SEND_SUC || ch2 == SEND_SUC) {
                    return SEND_SUC;
                } else {
                    String exp = mGroupExpMap.get(ch1);
                    if (exp != null) {
                        res = doSend(exp);//发送第一个
                    }

                    if (!res) {//第一个没有发送成功，发送第二个
                        exp = mGroupExpMap.get(ch2);
                        if (exp != null) {
                            res = doSend(exp);
                        }
                    }
                }
            } else if (op == '&') {
                if (ch1 == SEND_FAIL || ch2 == SEND_FAIL) {
                    return SEND_FAIL;
                } else {
                    String exp1 = mGroupExpMap.get(ch1);
                    String exp2 = mGroupExpMap.get(ch2);

                    boolean sent1 = ch1 == SEND_SUC;
                    boolean sent2 = ch2 == SEND_SUC;

                    if (exp1 != null) {
                        sent1 = doSend(exp1);
                    }

                    if (exp2 != null) {
                        sent2 = doSend(exp2);
                    }

                    res = sent1 && sent2;

                }
            }

            return res ? SEND_SUC : SEND_FAIL;
        }

    }

    public interface OperateExpression {
        /**
         * Receives the left operand, the right operand and the operator, and returns SEND_SUC or
         * SEND_FAIL.
         */
        char operate(char ch1, char ch2, char op);
    }
}
