/*
 * Spring configuration that builds the persistence stack from classpath:jdbc.properties. It sets
 * up a Hikari pool, a Hibernate JPA entity manager factory over the annotation.model entities, and
 * a JPA transaction manager. It also enables Spring Data repositories in annotation.repository,
 * scans beans in annotation.util and provides one shared Jackson ObjectMapper. The pool is also
 * placed in a static field so code outside the context can close it.
 */
package config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Spring配置: 连接池, JPA(Hibernate 5)及二级缓存, 仓库, MessageUtil和ObjectMapper
 */
@Configuration
@PropertySource("classpath:jdbc.properties")
@EnableJpaRepositories("annotation.repository")
@EnableTransactionManagement
@ComponentScan("annotation.util")
public class AppConfig {
    /**
     * The pool, kept here so that ParameterValidateMain.shutdown() can close it.
     */
    public static HikariDataSource dataSource;

    @Bean
    public HikariDataSource dataSource(Environment env) {
        // Startup fails if jdbc.url or jdbc.username is missing; a missing jdbc.password falls
        // back to an empty string.
        HikariDataSource hikariDataSource = new HikariDataSource();
        hikariDataSource.setJdbcUrl(env.getRequiredProperty("jdbc.url"));
        hikariDataSource.setUsername(env.getRequiredProperty("jdbc.username"));
        hikariDataSource.setPassword(env.getProperty("jdbc.password", ""));
        // This is set as a side effect of creating the bean, so the static field stays null until
        // the context has started.
        dataSource = hikariDataSource;
        return hikariDataSource;
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(HikariDataSource dataSource) {
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", MySQL5DialectUTF8.class.getName());
        // With update, Hibernate creates or alters tables for the entities at startup, so a fresh
        // database needs no schema script.
        properties.setProperty("hibernate.hbm2ddl.auto", "update");
        properties.setProperty("hibernate.cache.use_second_level_cache", "true");
        // Ehcache backs both the second-level cache and the query cache, filling the ParamValidate
        // region named on the entities.
        properties.setProperty("hibernate.cache.use_query_cache", "true");
        properties.setProperty("hibernate.cache.region.factory_class", "org.hibernate.cache.ehcache.EhCacheRegionFactory");

        LocalContainerEntityManagerFactoryBean factoryBean = new LocalContainerEntityManagerFactoryBean();
        factoryBean.setDataSource(dataSource);
        factoryBean.setPackagesToScan("annotation.model");
        factoryBean.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        factoryBean.setJpaProperties(properties);
        return factoryBean;
    }

    @Bean
    public JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }

    @Bean
    public ObjectMapper objectMapper() {
        return new ObjectMapper();
    }
}
