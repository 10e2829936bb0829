package annotation.repository;

import annotation.model.Messages;

import javax.persistence.QueryHint;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.QueryHints;

/**
 * 系统消息表数据交互
 */
public interface MessagesRepository extends JpaRepository<Messages, String> {
    /**
     * 使用二级缓存
     * */
    @QueryHints(@QueryHint(name = org.hibernate.jpa.QueryHints.HINT_CACHEABLE, value = "true"))
    Messages findBy_key(final String _key);
}
