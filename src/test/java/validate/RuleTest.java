/*
 * Tests that stored rules reach the handlers registered for each type and operator symbol. Three
 * rules are saved on an Integer parameter that covers a list, and handlers that record each call
 * are registered for all three symbols. The test then removes handlers one at a time to see which
 * rules still run. The finally block removes all three, so later tests meet no leftover handlers.
 */
package validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static validate.Stored.connector;
import static validate.Stored.param;

import annotation.model.Connector;
import annotation.model.ParamTypeEnum;
import annotation.model.Parameter;
import annotation.model.Rule;
import annotation.repository.RuleRepository;

import core.ParameterValidateMain;
import core.SpringContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RuleTest {
    /**
     * Shared by all handlers, so the test can check which rule ran on which element and in what
     * order.
     */
    private final List<String> calls = new ArrayList<>();

    /** Records each call; fails with code 3 for a value over 5. */
    private AbstractValidateSymbol handler(String symbol) {
        return new AbstractValidateSymbol() {
            @Override
            public ValidateResult validate(Map param, Connector connector, Parameter parameter, Rule rule, Object operator) {
                calls.add(symbol + ":" + parameter.getName() + "=" + operator);
                ValidateResult result = new ValidateResult();
                // The cast relies on the parameter being declared Integer; the limit of 5 lets the
                // element 9 fail.
                if ((Integer) operator > 5) {
                    result.setCode(3);
                    result.setMsg(symbol + " too big");
                    result.setData(operator);
                }
                return result;
            }
        };
    }

    @Test
    public void runsEnabledRulesInOrderUntilTheFirstFailure() throws Exception {
        Parameter parameter = param("items[*].n", "Integer", false);
        Connector connector = connector(parameter);
        int connectorID = connector.getId(), parameterID = parameter.getId();
        RuleRepository rules = SpringContextHolder.getBean(RuleRepository.class);
        rules.save(new Rule(parameterID, connectorID, ">", 2, true));
        rules.save(new Rule(parameterID, connectorID, "<", 1, true));
        // The = rule is disabled, so its handler must never appear in calls.
        rules.save(new Rule(parameterID, connectorID, "=", 0, false));
        ParameterValidateMain.registerSymbolHandler(ParamTypeEnum._Integer, ">", handler(">"));
        ParameterValidateMain.registerSymbolHandler(ParamTypeEnum._Integer, "<", handler("<"));
        ParameterValidateMain.registerSymbolHandler(ParamTypeEnum._Integer, "=", handler("="));
        try {
            String json = "{\"items\":[{\"n\":1},{\"n\":9},{\"n\":2}]}";
            ValidateResult result = new ValidateResult();
            // The < rule has order 1 and runs before > with order 2. It sees 1, then fails on 9,
            // so neither element 2 nor the > rule is reached.
            assertFalse(new ParameterValidate(connector, json).validate(result));
            assertEquals(3, result.getCode());
            assertEquals("< too big", result.getMsg());
            assertEquals(9, result.getData());
            assertEquals("[<:items[0].n=1, <:items[1].n=9]", calls.toString());

            // With no handler left for <, the > rule is the first to run and fails at the same
            // element.
            ParameterValidateMain.removeSymbolHandler(ParamTypeEnum._Integer, "<");
            calls.clear();
            result = new ValidateResult();
            assertFalse(new ParameterValidate(connector, json).validate(result));
            assertEquals("> too big", result.getMsg());
            assertEquals("[>:items[0].n=1, >:items[1].n=9]", calls.toString());

            ParameterValidateMain.removeSymbolHandler(ParamTypeEnum._Integer, ">");
            // With neither handler registered, the enabled rules have nothing to call and
            // validation passes; the = handler stays registered, but its rule is disabled.
            assertTrue(new ParameterValidate(connector, json).validate(new ValidateResult()));
        } finally {
            ParameterValidateMain.removeSymbolHandler(ParamTypeEnum._Integer, "<");
            ParameterValidateMain.removeSymbolHandler(ParamTypeEnum._Integer, ">");
            ParameterValidateMain.removeSymbolHandler(ParamTypeEnum._Integer, "=");
        }
    }
}
