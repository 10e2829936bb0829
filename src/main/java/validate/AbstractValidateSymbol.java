package validate;

import annotation.model.Connector;
import annotation.model.Parameter;
import annotation.model.Rule;

import java.util.Map;

/**
 * 自定义运算符
 */
public abstract class AbstractValidateSymbol {
    /**
     * @param param 需要验证的参数集
     * @param connector 参数验证管道主配置
     * @param parameter 参数主配置
     * @param rule 参数配置
     * @param operator 运算符运算式的参数
     * */
    public abstract ValidateResult validate(Map param, Connector connector, Parameter parameter, Rule rule, Object operator) throws ParameterValidateException;
}
