/*
 * JPA entity for one validation pipeline, found by its url together with its action (the request
 * method). Hibernate stores it with a database-generated id and keeps it in the READ_WRITE
 * second-level cache region ParamValidate, which it shares with Parameter and Rule. Parameters and
 * rules point back to it through its id, held as a plain int rather than as a mapped association.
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
 * 参数验证管道主配置, 以url和action确定一个管道
 * */

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ParamValidate")
@Cacheable(true)
@Table
public class Connector implements Serializable {
    private static final long serialVersionUID = 3160981236453475371L;

    /**
     * The database assigns this on insert (IDENTITY), so it stays null until the entity has been
     * saved; callers read it after save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String url;//请求地址
    private String action;//请求方式

    @Override
    public String toString() {
        return "Connector{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", action='" + action + '\'' +
                '}';
    }

    /**
     * Used by Hibernate only.
     */
    private Connector() {
    }

    public Connector(String url, String action) {
        this.url = url;
        this.action = action;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
