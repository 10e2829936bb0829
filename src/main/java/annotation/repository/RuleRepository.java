/*
 * Spring Data repository for Rule rows. Each derived finder filters on some mix of parameter id,
 * connector id and enabled flag, sorts by executeOrder ascending, and is hinted cacheable.
 */
package annotation.repository;

import annotation.model.Rule;

import java.util.List;

import javax.persistence.QueryHint;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.QueryHints;

public interface RuleRepository extends JpaRepository<Rule, Integer> {
    /**
     * 使用二级缓存
     * 依据参数ID、管道ID和启用状态查询规则，按规则执行顺序排序
     * */
    @QueryHints(@QueryHint(name = org.hibernate.jpa.QueryHints.HINT_CACHEABLE, value = "true"))
    List<Rule> findAllByParameterIDAndConnectorIDAndEnableOrderByExecuteOrderAsc(final int parameterID, final int connectorID,
                                                                                 final boolean enable);

    /**
     * Same filter as the finder above but without the enable condition, so disabled rules are
     * returned too.
     */
    @QueryHints(@QueryHint(name = org.hibernate.jpa.QueryHints.HINT_CACHEABLE, value = "true"))
    List<Rule> findAllByParameterIDAndConnectorIDOrderByExecuteOrderAsc(final int parameterID, final int connectorID);

    /**
     * Returns all rules of one connector across every parameter, disabled ones included.
     */
    @QueryHints(@QueryHint(name = org.hibernate.jpa.QueryHints.HINT_CACHEABLE, value = "true"))
    List<Rule> findAllByConnectorIDOrderByExecuteOrderAsc(final int connectorID);

    /**
     * Returns all rules of one parameter across every connector, disabled ones included.
     */
    @QueryHints(@QueryHint(name = org.hibernate.jpa.QueryHints.HINT_CACHEABLE, value = "true"))
    List<Rule> findAllByParameterIDOrderByExecuteOrderAsc(final int parameterID);
}
