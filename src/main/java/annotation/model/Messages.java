/*
 * JPA entity holding one message text per string key, cached at the second level in read-write
 * mode under the "ParamValidate" region. MessageUtil reads it through MessagesRepository and hands
 * out only its value.
 */
package annotation.model;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 系统消息表
 * */

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ParamValidate")
@Cacheable(true)
@Table
public class Messages implements Serializable {
    private static final long serialVersionUID = -7964218189035813217L;

    /**
     * Primary key. MessagesRepository.findBy_key derives its query from this field name, so
     * renaming the field changes that finder.
     */
    @Id
    private String _key;//key名称
    @Column(nullable = false)
    private String value;//对应的文本信息

    @Override
    public String toString() {
        return "Messages{" +
                "_key='" + _key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * JPA needs a no-argument constructor to build loaded rows. Keeping it private leaves the
     * two-argument constructor as the only public way to create a message.
     */
    private Messages() {
    }

    public Messages(String _key, String value) {
        this._key = _key;
        this.value = value;
    }

    public String get_key() {
        return _key;
    }

    public void set_key(String _key) {
        this._key = _key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
