package annotation.repository;

import annotation.model.Parameter;

import java.util.List;

import javax.persistence.QueryHint;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.QueryHints;

/**
 * 参数主表
 * */
public interface ParameterRepository extends JpaRepository<Parameter, Integer> {
    /**
     * 使用二级缓存
     * 依据管道ID和验证状态查询特定参数
     * */
    @QueryHints(@QueryHint(name = org.hibernate.jpa.QueryHints.HINT_CACHEABLE, value = "true"))
    List<Parameter> findAllByConnectorIDAndEnable(final int connectorID, final boolean enable);
}
