/*
 * Checked validation exception signalling that a required map key is absent. The no-argument form
 * carries an empty message.
 */
package validate;

/**
 * 设置一个Map中key不存在时要抛出的异常
 */
public class MapKeyNotExistsException extends ParameterValidateException {
    public MapKeyNotExistsException() {
        super("");
    }

    public MapKeyNotExistsException(String msg) {
        super(msg);
    }

    public MapKeyNotExistsException(String msg, ParameterValidateException cause) {
        super(msg, cause);
    }
}
