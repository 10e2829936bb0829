/*
 * Checked base exception for validation failures. Its constructors accept only another
 * ParameterValidateException as a cause.
 */
package validate;

/**
 * 业务异常
 */
public class ParameterValidateException extends Exception {
    public ParameterValidateException(String msg) {
        super(msg);
    }

    public ParameterValidateException(String msg, ParameterValidateException cause) {
        super(msg, cause);
    }
}
