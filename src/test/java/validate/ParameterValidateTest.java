/*
 * JUnit tests for ParameterValidate on JSON text and on Java Maps. Each test stores a fresh
 * connector with its parameters, then expects either true or a ParameterValidateException whose
 * message contains a given fragment. Declaration errors such as a wrong type, a forbidden null or
 * a bad path throw rather than return false. The tests cover nested and indexed paths,
 * nullability, empty strings, minus numbers, number ranges, date formats and arrays.
 */
package validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static validate.Stored.connector;
import static validate.Stored.param;

import annotation.model.Connector;
import annotation.model.Parameter;

import core.ParameterValidateMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ParameterValidateTest {

    /** Validates a JSON text written with single quotes. */
    private static boolean valid(Connector connector, String json) throws ParameterValidateException {
        // Swapping single quotes for double quotes keeps the JSON readable inside Java strings, so
        // test values cannot contain a single quote.
        return new ParameterValidate(connector, json.replace('\'', '"')).validate(new ValidateResult());
    }

    private static void fails(Connector connector, String json, String message) {
        try {
            valid(connector, json);
            // Reached only when validation returns, whether true or false, instead of throwing.
            fail("expected: " + message);
        } catch (ParameterValidateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void validatesJsonText() throws Exception {
        Parameter disabled = param("missing", "String", false);
        disabled.setEnable(false);
        // The disabled parameter named missing is absent from every input, yet the first input
        // still passes.
        Connector connector = connector(param("a.b", "Integer", false), param("items[*].price", "Double", false),
                param("m[0][*]", "String", false), param("d", "Date", "yyyy-MM-dd", false, false), disabled);

        // m[0][*] checks only the inner list at index 0, so the number 3 in m[1] does not break
        // the String type.
        assertTrue(valid(connector, "{'a':{'b':5},'items':[{'price':1.5},{'price':2}],'m':[['x','y'],[3]],'d':'2026-12-17'}"));
        // The message names the concrete index of the failing element, items[1], rather than the
        // declared [*] path.
        fails(connector, "{'a':{'b':5},'items':[{'price':1.5},{'price':'two'}],'m':[['x']],'d':'2026-12-17'}",
                "items[1].price declares that the type is Double");
        fails(connector, "{'a':{'b':5},'items':[{'price':1}],'m':[['x', 4]],'d':'2026-12-17'}", "m[0][1]");
        fails(connector, "{'a':", "Json parse error");
        fails(connector(param("v", "String", true)), "null", "type error not found attribute 'v'");
    }

    @Test
    public void validatesMapWithJavaArrays() throws Exception {
        Connector connector = connector(param("ids", "IntArrays", false), param("names", "StringArrays", false));
        Map<String, Object> map = new HashMap<>();
        map.put("ids", new int[]{1, 2});
        map.put("names", new String[]{"x"});
        // Primitive int[] and String[] values in a Map are accepted as IntArrays and StringArrays.
        assertTrue(new ParameterValidate(connector, map).validate(new ValidateResult()));

        map.put("ids", new int[]{1, -2});
        try {
            new ParameterValidate(connector, map).validate(new ValidateResult());
            fail();
        } catch (ParameterValidateException e) {
            // Minus numbers are checked for each element, and the whole message is compared
            // exactly.
            assertEquals("ids is IntArrays type but element ids[1] must not be minus number", e.getMessage());
        }
    }

    @Test
    public void unknownConnectorAcceptsAnyInput() throws Exception {
        ParameterValidateMain.init();
        Connector unknown = new Connector("/none", "GET");
        // A connector with no stored row accepts anything, even text that is not JSON.
        assertTrue(valid(unknown, "{}"));
        assertTrue(valid(unknown, "not json"));
        assertTrue(new ParameterValidate(unknown, Collections.singletonMap("a", 1)).validate(new ValidateResult()));
    }

    @Test
    public void resolvesIndexedPaths() throws Exception {
        // m[102] checks that one element alone.
        List<Object> list = new ArrayList<>(Collections.nCopies(103, "text"));
        // Only index 102 holds an Integer; the other 102 elements are strings and would fail if
        // they were checked.
        list.set(102, 7);
        Connector connector = connector(param("m[102]", "Integer", false));
        assertTrue(new ParameterValidate(connector, Collections.singletonMap("m", list)).validate(new ValidateResult()));
        fails(connector, "{'m':[1,2]}", "m[102] not found");
        fails(connector, "{'m':5}", "declaration type is a collection array");

        // An index written with a leading zero is rejected as a bad path format.
        fails(connector(param("m[01]", "Integer", false)), "{'m':[1,2]}", "format 'm[01]' is error");
    }

    @Test
    public void nullElementAtLastIndex() throws Exception {
        // A null element at the last index is allowed only when the parameter is nullable.
        assertTrue(valid(connector(param("tags[*]", "String", true)), "{'tags':['x',null]}"));
        fails(connector(param("tags[*]", "String", false)), "{'tags':['x',null]}", "arguments 'tags[1]' cannot be Null");
    }

    @Test
    public void appliesNullability() throws Exception {
        Connector required = connector(param("a.b", "String", false));
        fails(required, "{'a':{}}", "arguments 'a.b' cannot be Null");
        fails(required, "{'a':{'b':null}}", "arguments 'a.b' cannot be Null");

        Connector nullable = connector(param("a.b", "String", true));
        // A nullable leaf may be missing, but its parent a must still be an object: a null gives a
        // null error for a, and a number gives a missing attribute b.
        assertTrue(valid(nullable, "{'a':{}}"));
        fails(nullable, "{'a':null}", "arguments 'a' cannot be Null");
        fails(nullable, "{'a':1}", "type error not found attribute 'b'");
    }

    @Test
    public void checksTypes() throws Exception {
        // Byte covers -128 to 127, so 200 is out of range.
        fails(connector(param("v", "Byte", false)), "{'v':200}", "v is Byte type but out of range");
        fails(connector(param("v", "Integer", false)), "{'v':-1}", "arguments 'v' must not be minus number");
        // The five-argument param sets the empty and minus flags; minus is true here, so -1
        // passes.
        assertTrue(valid(connector(param("v", "Integer", null, false, true)), "{'v':-1}"));
        fails(connector(param("v", "String", false)), "{'v':''}", "arguments 'v' must not be empty String");
        assertTrue(valid(connector(param("v", "String", null, true, false)), "{'v':''}"));
        fails(connector(param("v", "Date", "yyyy-MM-dd", false, false)), "{'v':'17.12.2026'}",
                "v is date type format: 'yyyy-MM-dd'");
        // An impossible month and day fail, and so does trailing text after a valid date; the
        // whole string must match.
        fails(connector(param("v", "Date", "yyyy-MM-dd", false, false)), "{'v':'2026-13-45'}", "v is date type format");
        fails(connector(param("v", "Date", "yyyy-MM-dd", false, false)), "{'v':'2026-12-17x'}", "v is date type format");
        fails(connector(param("v", "DateArrays", "yyyy-MM-dd", false, false)), "{'v':['2026-02-30']}", "element v[0] type error");
        fails(connector(param("v", "Integer", false)), "{'v':3.7}", "v declares that the type is Integer");
        fails(connector(param("v", "IntArrays", false)), "{'v':[1,2.5]}", "element v[1] type error");
        fails(connector(param("v", "Integer", false)), "{'v':{'x':1}}", "v declaration type is Integer but input type is wrong");
        // Object expects a JSON object; List, unlike StringArrays, accepts elements of mixed
        // types.
        fails(connector(param("v", "Object", false)), "{'v':1}", "v declares that the type is Object");
        fails(connector(param("v", "StringArrays", false)), "{'v':['a',1]}", "element v[1] type error");
        assertTrue(valid(connector(param("v", "List", false)), "{'v':['a',1]}"));
    }
}
