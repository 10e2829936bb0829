/*
 * JPA entity for one parameter declared under a connector. It says where a value sits in the
 * input, which type that value must have, and whether null, empty strings and minus numbers are
 * allowed. It links to its connector through connectorID, a plain int that the repository queries
 * match together with enable. It shares the ParamValidate cache region with the other validation
 * entities.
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
 * 参数主表: 一个管道下声明的参数
 * */

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ParamValidate")
@Cacheable(true)
@Table
public class Parameter implements Serializable {
    private static final long serialVersionUID = -2694218350187325470L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * Holds the connector's generated id; the test helper passes 0 and overwrites it with the
     * saved connector's id before storing the parameter.
     */
    private int connectorID;//所属管道ID
    /**
     * A [*] segment stands for every element of a list or array, and a number such as m[102]
     * selects a single element; the tests expect an index with a leading zero, as in m[01], to be
     * rejected.
     */
    private String name;//点运算路径, 如 a.items[*].price
    private String type;//ParamTypeEnum的类型名称, 如 Integer
    /**
     * Null for non-date parameters in the tests; a value that does not match the pattern, or an
     * impossible date such as 2026-02-30, is expected to fail.
     */
    private String dateFormat;//日期格式
    private boolean nullable;//是否可为空
    private boolean _empty;//字符串是否可为空串
    private boolean _minus;//数字是否可为负数
    /**
     * Queries made with enable true leave disabled parameters out, so a disabled parameter need
     * not be present in the input.
     */
    private boolean enable;//是否启用

    @Override
    public String toString() {
        return "Parameter{" +
                "id=" + id +
                ", connectorID=" + connectorID +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", dateFormat='" + dateFormat + '\'' +
                ", nullable=" + nullable +
                ", _empty=" + _empty +
                ", _minus=" + _minus +
                ", enable=" + enable +
                '}';
    }

    /**
     * Used by Hibernate only.
     */
    private Parameter() {
    }

    public Parameter(int connectorID, String name, String type, String dateFormat, boolean nullable, boolean _empty, boolean _minus, boolean enable) {
        this.connectorID = connectorID;
        this.name = name;
        this.type = type;
        this.dateFormat = dateFormat;
        this.nullable = nullable;
        this._empty = _empty;
        this._minus = _minus;
        this.enable = enable;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getConnectorID() {
        return connectorID;
    }

    public void setConnectorID(int connectorID) {
        this.connectorID = connectorID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean is_empty() {
        return _empty;
    }

    public void set_empty(boolean _empty) {
        this._empty = _empty;
    }

    public boolean is_minus() {
        return _minus;
    }

    public void set_minus(boolean _minus) {
        this._minus = _minus;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
