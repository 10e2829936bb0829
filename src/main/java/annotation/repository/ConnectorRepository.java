/*
 * Spring Data repository for Connector rows keyed by an integer id. Its finder matches on both url
 * and action and is hinted cacheable for Hibernate's query cache.
 */
package annotation.repository;

import annotation.model.Connector;

import javax.persistence.QueryHint;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.QueryHints;

public interface ConnectorRepository extends JpaRepository<Connector, Integer> {
    /**
     * 查询一条数据，使用二级缓存
     * */
    @QueryHints(@QueryHint(name = org.hibernate.jpa.QueryHints.HINT_CACHEABLE, value = "true"))
    Connector findConnectorByUrlAndAction(final String url, final String action);
}
