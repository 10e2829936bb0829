/*
 * Mutable pair of a name and an arbitrary value, with a bean-style getter and setter for each.
 */
package validate;

/**
 * 自定义运算符的点运算参数
 */
public class PointOperatorParameter {
    /**
     * 参数名称
     * */
    private String __name;
    /**
     * 参数值
     * */
    private Object __value;

    /**
     * Both fields stay null until the setters fill them.
     */
    public PointOperatorParameter() {
    }

    public PointOperatorParameter(String __name, Object __value) {
        this.__name = __name;
        this.__value = __value;
    }

    public String get__name() {
        return __name;
    }

    public void set__name(String __name) {
        this.__name = __name;
    }

    public Object get__value() {
        return __value;
    }

    public void set__value(Object __value) {
        this.__value = __value;
    }
}
