/*
 * Enumerates the parameter type names the validator knows, each constant storing the name without
 * its leading underscore. valueOfs turns such a name back into a constant, and toStrings lists
 * every name in declaration order for display.
 */
package annotation.model;

/**
 * 参数类型
 */
public enum ParamTypeEnum {
    _Byte("Byte"),
    _Short("Short"),
    _Integer("Integer"),
    _Long("Long"),
    _Float("Float"),
    _Double("Double"),
    _Boolean("Boolean"),
    _String("String"),
    _Date("Date"),
    _Object("Object"),
    _ByteArrays("ByteArrays"),
    _ShortArrays("ShortArrays"),
    _IntArrays("IntArrays"),
    _LongArrays("LongArrays"),
    _FloatArrays("FloatArrays"),
    _DoubleArrays("DoubleArrays"),
    _BooleanArrays("BooleanArrays"),
    _StringArrays("StringArrays"),
    _DateArrays("DateArrays"),
    _List("List");

    private String typeName;

    ParamTypeEnum(String typeName) {
        this.typeName = typeName;
    }

    /**
     * 获取对应的类型
     * */
    public String getTypeName() {
        return typeName;
    }

    /**
     * 获取所有类型的字符串形式
     * */
    public static String toStrings() {
        ParamTypeEnum[] paramTypeEnums = ParamTypeEnum.values();
        StringBuffer stringBuffer = new StringBuffer("[");
        // Appending the first name outside the loop keeps commas between entries only. The output
        // begins "[Byte,Short,Integer," and ends ",DateArrays,List]".
        stringBuffer.append(paramTypeEnums[0].typeName);
        for (int i = 1; i < paramTypeEnums.length; i++) {
            ParamTypeEnum paramTypeEnum = paramTypeEnums[i];
            stringBuffer.append(",").append(paramTypeEnum.typeName);
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * 根据字符串信息返回特定的类型
     * */
    public static ParamTypeEnum valueOfs(String typeName) {
        // This is a linear scan comparing against the stored name, not the constant identifier.
        // "Integer" yields _Integer, while "_Integer" matches nothing.
        for (ParamTypeEnum paramTypeEnum : ParamTypeEnum.values()) {
            if (paramTypeEnum.getTypeName().equals(typeName)) {
                return paramTypeEnum;
            }
        }
        // Unknown names, and null, return null instead of throwing, so callers must check the
        // result.
        return null;
    }
}
