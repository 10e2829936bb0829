/*
 * Runnable walk through the whole flow. It starts the library and stores an order pipeline with
 * three parameters, a price rule and a message. It registers a handler for <= on Double values,
 * validates two JSON texts, a Map and a wrongly typed input, and prints each outcome. Finally it
 * shuts the library down so the program can end.
 */
package example;

import annotation.model.Connector;
import annotation.model.Messages;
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

import java.util.HashMap;
import java.util.Map;

import validate.AbstractValidateSymbol;
import validate.ParameterValidate;
import validate.ParameterValidateException;
import validate.ValidateResult;

/**
 * Example: stores a connector with its parameters, a rule and a message, then validates a few
 * inputs. Run with: mvn -q test-compile exec:java
 */
public class Example {
    public static void main(String[] args) throws Exception {
        ParameterValidateMain.init();

        // Stored once; a later run finds the same connector and its parameters.
        Connector connector = new Connector("/example/order", "POST");
        ConnectorRepository connectorRepository = SpringContextHolder.getBean(ConnectorRepository.class);
        // Only the first run stores the pipeline; later runs find it by url and action and leave
        // it unchanged.
        if (connectorRepository.findConnectorByUrlAndAction(connector.getUrl(), connector.getAction()) == null) {
            int connectorID = connectorRepository.save(connector).getId();
            ParameterRepository parameterRepository = SpringContextHolder.getBean(ParameterRepository.class);
            parameterRepository.save(new Parameter(connectorID, "order.id", "Integer", null, false, false, false, true));
            parameterRepository.save(new Parameter(connectorID, "order.createTime", "Date", "yyyy-MM-dd", false, false, false, true));
            // The [*] segment makes this parameter cover the price of every element of items, and
            // its saved id links the rule to it.
            Parameter price = parameterRepository.save(new Parameter(connectorID, "order.items[*].price", "Double", null, false, false, false, true));
            // The rule only names the symbol; what <= checks is decided by the handler registered
            // below.
            SpringContextHolder.getBean(RuleRepository.class).save(new Rule(price.getId(), connectorID, "<=", 1, true));
        }
        // Saved on every run, outside the first-run check.
        SpringContextHolder.getBean(MessagesRepository.class).save(new Messages("price.too.high", "price must not be over 1000"));

        // The "<=" rule of Double parameters: at most 1000.
        ParameterValidateMain.registerSymbolHandler(ParamTypeEnum._Double, "<=", new AbstractValidateSymbol() {
            // The limit of 1000 lives in this handler, not in the rule. It is called with each
            // price as operator, and a failure message is prefixed with the element's path, such
            // as order.items[1].price.
            @Override
            public ValidateResult validate(Map param, Connector c, Parameter parameter, Rule rule, Object operator) {
                ValidateResult result = new ValidateResult();
                if (((Number) operator).doubleValue() > 1000) {
                    result.setCode(1);
                    result.setMsg(parameter.getName() + ": " + MessageUtil.getMsgByKey("price.too.high"));
                }
                return result;
            }
        });

        String good = "{\"order\":{\"id\":7,\"createTime\":\"2026-12-17\",\"items\":[{\"price\":9.5},{\"price\":120}]}}";
        // The prices 9.5 and 120 stay at or under 1000, so this prints true.
        System.out.println("passing JSON: " + new ParameterValidate(connector, good).validate(new ValidateResult()));

        ValidateResult result = new ValidateResult();
        String tooHigh = "{\"order\":{\"id\":8,\"createTime\":\"2026-12-17\",\"items\":[{\"price\":10},{\"price\":1500}]}}";
        // The second price, 1500, fails the handler with code 1, so validate returns false and
        // fills result.
        boolean passed = new ParameterValidate(connector, tooHigh).validate(result);
        System.out.println("failing JSON: " + passed + ", code " + result.getCode() + ", msg " + result.getMsg());

        Map<String, Object> item = new HashMap<>();
        item.put("price", 99.9);
        Map<String, Object> order = new HashMap<>();
        order.put("id", 9);
        order.put("createTime", "2026-12-18");
        // Items are given as a Java array of maps in the place where the JSON inputs have a list.
        order.put("items", new Map[]{item});
        Map<String, Object> map = new HashMap<>();
        map.put("order", order);
        System.out.println("Map: " + new ParameterValidate(connector, map).validate(new ValidateResult()));

        try {
            // id is declared Integer, so the string seven throws ParameterValidateException
            // instead of returning false.
            new ParameterValidate(connector, "{\"order\":{\"id\":\"seven\",\"createTime\":\"2026-12-17\",\"items\":[{\"price\":1}]}}").validate(new ValidateResult());
        } catch (ParameterValidateException e) {
            System.out.println("wrong type: " + e.getMessage());
        }

        ParameterValidateMain.shutdown();
    }
}
