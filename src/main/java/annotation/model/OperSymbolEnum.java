/*
 * Enumerates the logical and comparison operator symbols, with each constant carrying its symbol
 * text. Two static helpers render every symbol in declaration order, either as a list or as one
 * bracketed, comma-separated string.
 */
package annotation.model;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * 点符号表示的运算符
 */
public enum OperSymbolEnum {
    OR("||"),
    AND("&&"),
    GE(">="),
    LE("<="),
    EQ("="),
    GT(">"),
    LT("<");

    private String symbol;

    OperSymbolEnum(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * This mutates the shared enum constant, so a new symbol is seen by every later call to
     * getSymbol, getAllOperSymoble and toStrings in the same run.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * 获取所有运算符
     * */
    public static List<String> getAllOperSymoble() {
        List<String> sets = Lists.newArrayList();
        for (OperSymbolEnum operSymbolEnum : OperSymbolEnum.values()) {
            sets.add(operSymbolEnum.getSymbol());
        }
        return sets;
    }

    /**
     * 获取所有运算符的字符串形式
     * */
    public static String toStrings() {
        OperSymbolEnum[] operSymbolEnums = OperSymbolEnum.values();
        StringBuffer stringBuffer = new StringBuffer("[");
        // The first symbol is appended before the loop so commas fall only between entries. With
        // the seven constants the result is "[||,&&,>=,<=,=,>,<]".
        stringBuffer.append(operSymbolEnums[0].symbol);
        for (int i = 1; i < operSymbolEnums.length; i++) {
            OperSymbolEnum operSymbolEnum = operSymbolEnums[i];
            stringBuffer.append(",").append(operSymbolEnum.symbol);
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
