/*
 * JPA entity that attaches a custom operator check to one parameter of one connector. It holds
 * parameterID and connectorID as plain ints, an operator symbol that selects a handler registered
 * for the parameter's type, and an executeOrder that the repository sorts ascending. The tests
 * expect enabled rules to run in that order, each over every element of the value, and to stop at
 * the first failing handler.
 */
package annotation.model;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 参数的自定义运算符规则
 * */

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ParamValidate")
@Cacheable(true)
@Table
public class Rule implements Serializable {
    private static final long serialVersionUID = 5871462095517983064L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private int parameterID;//所属参数ID
    private int connectorID;//所属管道ID
    /**
     * One of the symbols listed by OperSymbolEnum, such as <= or >; in the tests a rule whose
     * symbol has no handler for the type is passed over.
     */
    private String operSymbol;//运算符
    /**
     * The repository queries sort on this ascending, so of two rules with orders 1 and 2, the rule
     * with order 1 runs first.
     */
    private int executeOrder;//执行顺序
    private boolean enable;//是否启用

    @Override
    public String toString() {
        return "Rule{" +
                "id=" + id +
                ", parameterID=" + parameterID +
                ", connectorID=" + connectorID +
                ", operSymbol='" + operSymbol + '\'' +
                ", executeOrder=" + executeOrder +
                ", enable=" + enable +
                '}';
    }

    /**
     * Used by Hibernate only.
     */
    private Rule() {
    }

    public Rule(int parameterID, int connectorID, String operSymbol, int executeOrder, boolean enable) {
        this.parameterID = parameterID;
        this.connectorID = connectorID;
        this.operSymbol = operSymbol;
        this.executeOrder = executeOrder;
        this.enable = enable;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getParameterID() {
        return parameterID;
    }

    public void setParameterID(int parameterID) {
        this.parameterID = parameterID;
    }

    public int getConnectorID() {
        return connectorID;
    }

    public void setConnectorID(int connectorID) {
        this.connectorID = connectorID;
    }

    public String getOperSymbol() {
        return operSymbol;
    }

    public void setOperSymbol(String operSymbol) {
        this.operSymbol = operSymbol;
    }

    public int getExecuteOrder() {
        return executeOrder;
    }

    public void setExecuteOrder(int executeOrder) {
        this.executeOrder = executeOrder;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
