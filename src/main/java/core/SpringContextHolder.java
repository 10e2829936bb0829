/*
 * Starts a single Spring context from AppConfig on demand and hands out its beans to code that
 * Spring does not create. init must run before getBean, which otherwise fails on the null context.
 */
package core;

import config.AppConfig;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 持有Spring上下文, 供非Spring管理的类获取Bean
 */
public class SpringContextHolder {
    private static volatile ApplicationContext applicationContext;

    /**
     * Starts the context from AppConfig once; later calls keep the running one.
     */
    public static void init() {
        if (applicationContext == null) {
            synchronized (SpringContextHolder.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // cannot build two contexts.
                if (applicationContext == null) {
                    applicationContext = new AnnotationConfigApplicationContext(AppConfig.class);
                }
            }
        }
    }

    public static <T> T getBean(Class<T> requiredType) {
        return applicationContext.getBean(requiredType);
    }
}
