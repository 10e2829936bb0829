/*
 * Hibernate dialect that ends each generated table definition with the InnoDB engine and a utf8
 * default charset.
 */
package config;

import org.hibernate.dialect.MySQL57InnoDBDialect;

/**
 * 定义sql默认字符集为utf-8
 */
public class MySQL5DialectUTF8 extends MySQL57InnoDBDialect {
    @Override
    public String getTableTypeString() {
        return " ENGINE=InnoDB DEFAULT CHARSET=utf8";
    }
}
