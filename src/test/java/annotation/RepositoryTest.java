/*
 * JUnit tests for the repository query methods, the stored-message lookup and the listings of
 * types and operators, run against a real database through the Spring context. Each test stores
 * its connector under a fresh url, so rows left by earlier runs do not disturb the results.
 */
package annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static validate.Stored.connector;
import static validate.Stored.param;

import annotation.model.Connector;
import annotation.model.Messages;
import annotation.model.OperSymbolEnum;
import annotation.model.ParamTypeEnum;
import annotation.model.Parameter;
import annotation.model.Rule;
import annotation.repository.ConnectorRepository;
import annotation.repository.MessagesRepository;
import annotation.repository.ParameterRepository;
import annotation.repository.RuleRepository;
import annotation.util.MessageUtil;

import core.ParameterValidateMain;
import core.SpringContextHolder;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Test;

public class RepositoryTest {

    /**
     * Reduces rules to their ids so that result order can be compared directly.
     */
    private static List<Integer> ids(List<Rule> rules) {
        return rules.stream().map(Rule::getId).collect(Collectors.toList());
    }

    @Test
    public void queriesConnectorsParametersAndRules() {
        Parameter enabled = param("a", "String", false), disabled = param("b", "String", false);
        // Saved as disabled, so it must come back only from the enable=false query.
        disabled.setEnable(false);
        Connector connector = connector(enabled, disabled);
        int c = connector.getId(), a = enabled.getId();

        ConnectorRepository connectors = SpringContextHolder.getBean(ConnectorRepository.class);
        assertEquals(connector.getId(), connectors.findConnectorByUrlAndAction(connector.getUrl(), "POST").getId());
        // The same url under another action is a different pipeline and is not found.
        assertNull(connectors.findConnectorByUrlAndAction(connector.getUrl(), "GET"));

        ParameterRepository parameters = SpringContextHolder.getBean(ParameterRepository.class);
        assertEquals("a", parameters.findAllByConnectorIDAndEnable(c, true).get(0).getName());
        assertEquals("b", parameters.findAllByConnectorIDAndEnable(c, false).get(0).getName());

        RuleRepository rules = SpringContextHolder.getBean(RuleRepository.class);
        // Insert order differs from execute order on purpose: other has 0, off has 1 and late has
        // 2.
        int late = rules.save(new Rule(a, c, ">", 2, true)).getId();
        int off = rules.save(new Rule(a, c, "<", 1, false)).getId();
        int other = rules.save(new Rule(disabled.getId(), c, "=", 0, true)).getId();
        // Only late is both enabled and on parameter a; the enable filter drops off.
        assertEquals(Arrays.asList(late), ids(rules.findAllByParameterIDAndConnectorIDAndEnableOrderByExecuteOrderAsc(a, c, true)));
        assertEquals(Arrays.asList(off, late), ids(rules.findAllByParameterIDAndConnectorIDOrderByExecuteOrderAsc(a, c)));
        // Across the whole connector all three rules come back, disabled or not, sorted by
        // executeOrder.
        assertEquals(Arrays.asList(other, off, late), ids(rules.findAllByConnectorIDOrderByExecuteOrderAsc(c)));
        assertEquals(Arrays.asList(off, late), ids(rules.findAllByParameterIDOrderByExecuteOrderAsc(a)));
    }

    @Test
    public void givesStoredMessageText() {
        ParameterValidateMain.init();
        // A random key keeps the message row unique across repeated runs.
        String key = "test." + UUID.randomUUID();
        SpringContextHolder.getBean(MessagesRepository.class).save(new Messages(key, "stored text"));
        assertEquals("stored text", SpringContextHolder.getBean(MessagesRepository.class).findBy_key(key).getValue());
        assertEquals("stored text", MessageUtil.getMsgByKey(key));
        // An unknown key gives an empty string rather than null.
        assertEquals("", MessageUtil.getMsgByKey(key + ".unknown"));
    }

    @Test
    public void listsTypesAndOperators() {
        assertEquals(ParamTypeEnum._Integer, ParamTypeEnum.valueOfs("Integer"));
        // The lookup is case-sensitive, so integer finds nothing.
        assertNull(ParamTypeEnum.valueOfs("integer"));
        // Both listings keep declaration order and put no spaces after the commas.
        assertEquals("[Byte,Short,Integer,Long,Float,Double,Boolean,String,Date,Object,ByteArrays,ShortArrays,IntArrays,"
                + "LongArrays,FloatArrays,DoubleArrays,BooleanArrays,StringArrays,DateArrays,List]", ParamTypeEnum.toStrings());
        assertEquals(Arrays.asList("||", "&&", ">=", "<=", "=", ">", "<"), OperSymbolEnum.getAllOperSymoble());
        assertEquals("[||,&&,>=,<=,=,>,<]", OperSymbolEnum.toStrings());
    }
}
