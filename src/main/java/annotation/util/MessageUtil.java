/*
 * Lets static code look up message texts by key. The first call fetches the Spring-managed
 * MessageUtil bean once, using double-checked locking, and every call then delegates to that
 * bean's repository lookup.
 */
package annotation.util;

import annotation.model.Messages;
import annotation.repository.MessagesRepository;

import core.SpringContextHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MessageUtil {
    /**
     * Declared volatile so the instance assigned inside the synchronized block is fully visible to
     * threads that read it without taking the lock.
     */
    private static volatile MessageUtil static_messageUtil;
    @Autowired
    private MessagesRepository messagesRepository;

    private String __getMsgByKey(String key) {
        Messages message = messagesRepository.findBy_key(key);
        // A missing key yields an empty string, never null.
        return message == null ? "" : message.getValue();
    }

    public static String getMsgByKey(String key) {
        initStaticMessageUtil();
        return static_messageUtil.__getMsgByKey(key);
    }

    private static void initStaticMessageUtil() {
        if (static_messageUtil == null) {
            synchronized (MessageUtil.class) {
                if (static_messageUtil == null) {
                    static_messageUtil = SpringContextHolder.getBean(MessageUtil.class);
                }
            }
        }
    }
}
