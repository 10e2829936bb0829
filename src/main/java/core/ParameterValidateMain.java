/*
 * Static entry points for callers of the library. init starts the Spring context holder, and
 * shutdown closes the configured data source. The register and remove methods forward operator
 * handlers to ParameterValidate's global registry, so a change affects every later validation.
 */
package core;

import annotation.model.ParamTypeEnum;

import config.AppConfig;

import validate.AbstractValidateSymbol;
import validate.ParameterValidate;

/**
 * 类用法入口
 */
public class ParameterValidateMain {
    /**
     * 初始化
     * */
    public static void init() {
        SpringContextHolder.init();
    }

    /**
     * 关闭
     * */
    public static void shutdown() {
        // 关闭mysql连接池
        try {
            // The null check lets shutdown run even if no pool was created. Any failure from close
            // is swallowed, so shutdown never throws.
            if(AppConfig.dataSource != null){
                AppConfig.dataSource.close();
            }
        } catch (Exception e) {
            // continue
        }
    }

    /**
     * 全局注册自定义的运算符及参数该运算符的处理方式
     * */
    public static void registerSymbolHandler(ParamTypeEnum type, String symbol, AbstractValidateSymbol abstractValidateSymbol) {
        ParameterValidate.registerSymbolHandler(type, symbol, abstractValidateSymbol);
    }

    /**
     * 全局移除自定义的运算符及该运算符的处理方式
     * */
    public static void removeSymbolHandler(ParamTypeEnum type, String symbol) {
        ParameterValidate.removeSymbolHandler(type, symbol);
    }

}
