/*
 * Validates request arguments, given as a JSON object string or a Map, against the parameter
 * declarations and rules stored for a connector, which is looked up by URL and action. validate
 * first runs __invoke. It walks each enabled parameter's dotted path, with optional bracket
 * indices, through the data and records every path prefix and its resolved value in __sureData,
 * expanding collections into PointOperatorParameter name/value entries.
 * __validateUploadParameterMetadata then reads those values back by full parameter name and checks
 * nullability and declared type through __validateParameterType and __validateListType. It also
 * runs the stored rules through handlers from a static registry keyed by parameter type and
 * operator symbol. Structural, null and type errors are thrown as ParameterValidateException,
 * while a handler's non-zero result code is copied into the caller's ValidateResult; when no
 * stored connector matches, nothing is checked.
 */
package validate;

import annotation.model.Connector;
import annotation.model.ParamTypeEnum;
import annotation.model.Parameter;
import annotation.model.Rule;
import annotation.repository.ConnectorRepository;
import annotation.repository.ParameterRepository;
import annotation.repository.RuleRepository;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import core.SpringContextHolder;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * 本工具 对于传入的参数只验证已声明的参数.
 */
public final class ParameterValidate {

    /**
     * Used only to log a failure to render a collection element as JSON for an error message.
     */
    private final static Logger logger = LoggerFactory.getLogger(ParameterValidate.class);

    /**
     * Registry shared by every instance, mapping parameter type, then operator symbol, to the
     * handler that runs a Rule with that symbol. It changes only through registerSymbolHandler and
     * removeSymbolHandler, and a type without entries gets no rule checks at all.
     */
    private static final Map<ParamTypeEnum, HashMap<String, AbstractValidateSymbol>> __symbolHandlerMap = Maps.newHashMap();
    /**
     * Dotted path of attribute names, each optionally followed by bracket indices: "*" for every
     * element, or any number without a leading zero, such as "0", "3" or "102". Example:
     * "order.items[*].price".
     */
    private static final String __jsonPointOperationFormatReg = "^[$A-Za-z_]+[0-9]*((\\[([*]|0|([1-9][0-9]*))])*)(.[$A-Za-z_]+[0-9]*(\\[([*]|0|([1-9][0-9]*))])*)*$";
    /**
     * One path segment that names a collection and declares at least one index, such as "items[*]"
     * or "m[0][2]"; a bare name like "items" does not match. It is used both to split a segment
     * into name and indices and to decide whether a resolved value must be a collection.
     */
    private static final String __ArrOrCollAttrNameFormatReg = "^[$A-Za-z_]+[0-9]*((\\[([*]|0|([1-9][0-9]*))])+)$";
    /**
     * Resolved values keyed by declared path prefix, as built by __invoke: for "items[*].price" it
     * holds "items[*]" and "items[*].price". Each value is either one plain resolved value or a
     * List of PointOperatorParameter entries, one per element reached.
     * __validateUploadParameterMetadata looks entries up by the full declared name; entries are
     * overwritten on each run, never removed.
     */
    private Map __sureData = Maps.newHashMap();

    //region Spring Bean
    private RuleRepository __ruleRepository;
    /**
     * Like __ruleRepository above, these are fetched from the Spring context only when __init
     * finds a stored connector; otherwise they stay null, and validate returns before anything
     * reads them.
     */
    private ParameterRepository __parameterRepository;
    private ConnectorRepository __connectorRepository;
    private ObjectMapper __objectMapper;
    //endregion

    //region instance values
    private Connector __connector;
    /**
     * Raw JSON text from the string constructor, kept for parsing and for the parse error message.
     */
    private String __jsonFormatStr;
    private Map __data;//所有传入参数key-value,可支持json格式字符串，json对象
    /**
     * Enabled declarations of the stored connector, reloaded by each __invoke; both the path pass
     * and the metadata pass iterate this same list.
     */
    private List<Parameter> __parameterList = Lists.newArrayList();

    /**
     * Id of the stored connector, which scopes both the parameter lookup and the rule lookup.
     */
    private int __connectorID;
    /**
     * Per-parameter state shared by __validateUploadParameterMetadata and
     * __validateParameterValueValid: the metadata loop sets both fields before calling the rule
     * check, which reads them instead of taking arguments. __currentObjectValue is the __sureData
     * entry for the parameter's full name.
     */
    private Parameter __currentParameter;
    private Object __currentObjectValue;
    //endregion

    /**
     * 传入参数 是json格式字符串
     * @throws ParameterValidateException
     */
    public ParameterValidate(Connector connector, String jsonFormatArguments) throws ParameterValidateException {
        // Checked before __init, so a null string fails at once. The text is parsed only if a
        // stored connector is found, because parsing needs the ObjectMapper bean that __init
        // fetches only in that case.
        Assert.notNull(jsonFormatArguments, "jsonFormatArguments must not null");
        this.__jsonFormatStr = jsonFormatArguments;
        this.__init(connector);
        // Without a stored connector __data stays null; validate then returns true without reading
        // it.
        if (this.__connector != null) this.__parseStringJsonFormat2Map();
    }

    /**
     * The map is used as-is as the root of every path; no parsing is done.
     */
    public ParameterValidate(Connector connector, Map data) {
        Assert.notNull(data, "data must not null");
        this.__data = data;
        this.__init(connector);
    }

    /**
     * The connector is looked up by the URL and action of the given one, so the argument only
     * needs those two fields; the stored connector and its id are what later lookups use. A null
     * argument fails the assertion with IllegalArgumentException, not ParameterValidateException.
     */
    private void __init(Connector connector) {
        Assert.notNull(connector, "connector must not null");
        this.__connectorRepository = SpringContextHolder.getBean(ConnectorRepository.class);
        this.__connector = this.__connectorRepository.findConnectorByUrlAndAction(connector.getUrl(), connector.getAction());
        if (this.__connector != null) {
            this.__connectorID = this.__connector.getId();
            this.__ruleRepository = SpringContextHolder.getBean(RuleRepository.class);
            this.__parameterRepository = SpringContextHolder.getBean(ParameterRepository.class);
            this.__objectMapper = SpringContextHolder.getBean(ObjectMapper.class);
        }
    }

    /**
     * Adds or replaces the handler for one symbol under one type; the inner map for a type is
     * created on its first registration. The registry is static, so a change affects every
     * instance, including ones already built, since handlers are looked up at validation time.
     */
    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    public static void registerSymbolHandler(ParamTypeEnum type, String symbol, AbstractValidateSymbol abstractValidateSymbol) {
        Assert.notNull(type, "'type' is required; it must not be null");
        Assert.notNull(symbol, "'symbol' is required; it must not be null");
        Assert.notNull(abstractValidateSymbol, "'abstractValidateSymbol' argument is required; it must not be null");
        HashMap map = __symbolHandlerMap.get(type);
        if (map == null) {
            map = Maps.newHashMap();
            map.put(symbol, abstractValidateSymbol);
            __symbolHandlerMap.put(type, map);
        } else {
            map.put(symbol, abstractValidateSymbol);
        }
    }

    /**
     * Removes one symbol's handler; an unknown type or symbol is ignored. A type whose last symbol
     * is removed keeps an empty inner map, which __validateParameterValueValid treats the same as
     * no map.
     */
    public static void removeSymbolHandler(ParamTypeEnum type, String symbol) {
        Assert.notNull(type, "'type' is required; it must not be null");
        Assert.notNull(symbol, "'symbol' is required; it must not be null");
        Map map = __symbolHandlerMap.get(type);
        if (map != null) {
            map.remove(symbol);
        }
    }

    /**
     * Returns true when no stored connector matches or when every check passes. Otherwise the
     * first failing handler's code, message and data are copied into the given ValidateResult, and
     * the result is true only if that code is 0. Structural, null and type errors are thrown
     * rather than reported here.
     */
    public boolean validate(ValidateResult validateResult) throws ParameterValidateException {

        if (this.__connector == null) return true;

        // Must run first: it reloads __parameterList and fills __sureData, which the metadata pass
        // reads.
        this.__invoke();

        // metadataResult can be null when the last rule handler called returned null, which also
        // counts as passing.
        ValidateResult metadataResult = this.__validateUploadParameterMetadata();

        if (metadataResult != null) {
            validateResult.setCode(metadataResult.getCode());
            validateResult.setMsg(metadataResult.getMsg());
            validateResult.setData(metadataResult.getData());
            return validateResult.getCode() == 0;
        }

        return true;
    }

    /**
     * Malformed text, or text the mapper cannot bind to a Map, is rethrown as
     * ParameterValidateException carrying the whole input text.
     */
    private void __parseStringJsonFormat2Map() throws ParameterValidateException {
        try {
            this.__data = this.__objectMapper.readValue(this.__jsonFormatStr, Map.class);
        } catch (IOException e) {
            throw new ParameterValidateException("Json parse error !!! '" + this.__jsonFormatStr + "' data must match json object format string");
        }
    }

    /**
     * Resolves each enabled parameter's path against __data and stores every prefix result in
     * __sureData. A path is checked against __jsonPointOperationFormatReg and split on dots. Each
     * segment is resolved against the current value, which is either a Map (one value) or a List
     * of PointOperatorParameter (one value per element, from an earlier collection segment). A
     * missing intermediate value, a scalar where a segment must be looked up, and an index past
     * the end throw; a missing last segment is stored as null.
     */
    private void __invoke() throws ParameterValidateException {
        this.__parameterList = this.__parameterRepository.findAllByConnectorIDAndEnable(this.__connectorID, true);

        // The root-type check needs to run only once, since every parameter starts from the same
        // __data; flag is cleared after the first parameter that reaches it.
        boolean flag = true;
        for (Parameter parameter : this.__parameterList) {
            if (parameter == null) continue;

            String attrFullName = parameter.getName();
            if (Strings.isNullOrEmpty(attrFullName)) continue;

            if (!attrFullName.matches(__jsonPointOperationFormatReg))
                throw new ParameterValidateException("JSON Object format point operation format '" + attrFullName + "' is error ");

            // For example, "order.items[*].price" splits into "order", "items[*]" and "price".
            String[] attrArr = attrFullName.split("[.]");

            Object tempData = this.__data;

            // With no data, a one-segment path passes this check and then throws in the last
            // branch of the loop below, since null is neither a List nor a Map.
            if (tempData == null && attrArr.length > 1)
                throw new ParameterValidateException("Arguments '" + attrFullName + "' cannot be Null");

            if (flag && tempData != null && (tempData instanceof List || tempData.getClass().isArray()))
                throw new ParameterValidateException("Does not support collection array as root");

            if (flag) flag = false;
            // tempName rebuilds the declared prefix segment by segment, such as "items[*]" then
            // "items[*].price", and serves as the __sureData key; parentAttrName holds only the
            // previous segment's bare name.
            String tempName = "";
            String parentAttrName = "";
            for (int i = 0; i < attrArr.length; i++) {
                String nowAttrFullName = attrArr[i];
                String nowAttrName = nowAttrFullName;
                List list = Lists.newArrayList();
                // Splits an indexed segment by turning every bracket into a dot: "m[0][2]" becomes
                // "m.0.2.", the trailing dot is cut, and the split gives name "m" with indices
                // ["0", "2"]. A segment without brackets keeps its full text as name and an empty
                // index list.
                if (nowAttrFullName.matches(__ArrOrCollAttrNameFormatReg)) {
                    String tempAttrName = nowAttrFullName.replaceAll("]\\[|\\[|]", ".");
                    tempAttrName = tempAttrName.substring(0, tempAttrName.length() - 1);
                    String[] arr = tempAttrName.split("[.]");
                    nowAttrName = arr[0];
                    list = Lists.newArrayList(arr);
                    list.remove(0);
                }

                // The previous segment expanded into elements, so this segment is looked up in
                // each element, which must be a Map. Results are flattened into one list: a nested
                // expansion adds all its entries, and a single value is named after its element,
                // so "items[0]" and "price" give "items[0].price".
                if (tempData instanceof List) {
                    tempName = tempName + "." + nowAttrFullName;
                    List<PointOperatorParameter> tempList = (List) tempData;
                    List<PointOperatorParameter> lists = Lists.newArrayList();
                    PointOperatorParameter pointOperatorParameter;

                    for (PointOperatorParameter pop : tempList) {

                        Object object = pop.get__value();
                        String name = pop.get__name();
                        if (object instanceof Map) {
                            Object value = this.__findValue(object, nowAttrName, nowAttrFullName, name, list);

                            if (value instanceof List) {
                                List<PointOperatorParameter> pops = (List<PointOperatorParameter>) value;
                                lists.addAll(pops);
                            } else {
                                pointOperatorParameter = new PointOperatorParameter(name + "." + nowAttrFullName, value);
                                lists.add(pointOperatorParameter);
                            }
                        } else
                            throw new ParameterValidateException("'" + name + "' type error not found attribute '" + nowAttrName + "'");
                    }
                    tempData = lists;
                    // Stored under the declared prefix, such as "items[*].price", which is the
                    // exact name the metadata pass later looks up.
                    this.__sureData.put(tempName, lists);

                } else if (tempData instanceof Map) {
                    // The first segment gets no leading dot, so after the last segment tempName
                    // equals the declared path.
                    if (i == 0) {
                        tempName = tempName + nowAttrFullName;
                    } else {
                        tempName = tempName + "." + nowAttrFullName;
                    }

                    // parentAttrName is only the previous segment's bare name, not the full
                    // prefix, so for the path "a.b.c[*]" the collection entries are named
                    // "b.c[0]", "b.c[1]" and so on.
                    tempData = this.__findValue(tempData, nowAttrName, nowAttrFullName, parentAttrName, list);
                    this.__sureData.put(tempName, tempData);

                } else {

                    // An earlier segment resolved to a scalar, or the JSON text was "null", so the
                    // path cannot continue. The condition is always true inside the loop, so this
                    // branch always throws.
                    if (i < attrArr.length)
                        throw new ParameterValidateException("arguments '" + tempName + "' type error not found attribute '" + nowAttrFullName + "'");

                }
                parentAttrName = nowAttrName;

                // A null may end the path but not sit in the middle: for "a.b", a missing "a"
                // throws here, while a missing "b" is stored as null and left to the nullable
                // check.
                if (tempData == null && i < attrArr.length - 1)
                    throw new ParameterValidateException("arguments '" + tempName + "' cannot be Null");
            }
        }
    }

    /**
     * Resolves one segment against one value. Arrays become lists first, and a list is expanded by
     * __getListVal using the segment's indices. A map is read by bare name; a non-collection found
     * there must not carry indices, a collection without indices is wrapped whole in one entry,
     * and a collection with indices is expanded. Any collection this returns is therefore a List
     * of PointOperatorParameter, never a raw collection.
     */
    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    private Object __findValue(Object object, String nowAttrName, String nowAttrFullName, String parentAttrName, List<String> attrIndex) throws ParameterValidateException {
        if (object.getClass().isArray()) {
            return this.__findValue(this.__object2Arr(object), nowAttrName, nowAttrFullName, parentAttrName, attrIndex);
        } else if (object instanceof List) {
            List<PointOperatorParameter> value = Lists.newArrayList();
            // Starts a fresh expansion at depth 0 with an empty concrete index path.
            this.__getListVal(object, "", nowAttrName, parentAttrName, value, Lists.newArrayList(), attrIndex, 0);
            return value;
        } else if (object instanceof Map) {
            Map map = (Map) object;
            object = map.get(nowAttrName);

            // A missing key or a JSON null yields null; the caller decides whether that is
            // allowed.
            if (object == null) return object;
            else {
                // For example, "tags[0]" where tags holds a string throws here.
                if (!(object instanceof List) && !object.getClass().isArray() && nowAttrFullName.matches(__ArrOrCollAttrNameFormatReg)) {
                    throw new ParameterValidateException("The actual value type is wrong, and the operator '" + nowAttrFullName + "' declaration type is a collection array");
                } else if (!(object instanceof List) && !object.getClass().isArray() && !nowAttrFullName.matches(__ArrOrCollAttrNameFormatReg)) {
                    return object;
                } else if ((object instanceof List || object.getClass().isArray()) && !nowAttrFullName.matches(__ArrOrCollAttrNameFormatReg)) {
                    List<PointOperatorParameter> value = Lists.newArrayList();
                    String name = "";
                    if (Strings.isNullOrEmpty(parentAttrName)) {
                        name = nowAttrName;
                    } else {
                        name = parentAttrName + "." + nowAttrName;
                    }
                    PointOperatorParameter pointOperatorParameter = new PointOperatorParameter(name, object);
                    value.add(pointOperatorParameter);
                    return value;
                } else {
                    // A declared indexed collection: the recursion reaches the array or List
                    // branch above with the same index list.
                    return this.__findValue(object, nowAttrName, nowAttrFullName, parentAttrName, attrIndex);
                }
            }
        } else {
            if (object != null && (object instanceof List || object.getClass().isArray()) && !nowAttrFullName.matches(__ArrOrCollAttrNameFormatReg)) {
                List<PointOperatorParameter> value = Lists.newArrayList();
                PointOperatorParameter pointOperatorParameter = new PointOperatorParameter(nowAttrName, object);
                value.add(pointOperatorParameter);
                return value;
            }
            return object;
        }
    }

    // 按声明的下标逐层展开集合/数组, 收集每个元素及其完整名称
    private void __getListVal(Object object, String tmpAttrName, String attrName, String parentAttrName, List<PointOperatorParameter> value, List<String> indexList, List<String> attrIndex, Integer level) throws ParameterValidateException {
        // value accumulates the result entries; indexList is the concrete index path, shared
        // across the recursion and restored before each call returns; attrIndex holds the declared
        // indices; level is the depth reached so far.
        String name = "";
        // tmpAttrName, once set, is the segment name with the concrete indices chosen so far, such
        // as "m[1]"; it is prefixed with parentAttrName when there is one. On the first call
        // tmpAttrName is empty, so the bare name is used.
        if (Strings.isNullOrEmpty(parentAttrName)) {
            if (!Strings.isNullOrEmpty(tmpAttrName)) {
                name = tmpAttrName;
            } else {
                name = attrName;
            }
        } else {
            if (Strings.isNullOrEmpty(tmpAttrName)) {
                name = parentAttrName + "." + attrName;
            } else {
                name = parentAttrName + "." + tmpAttrName;
            }
        }
        if (object instanceof List) {
            List list = (List) object;
            // The data nests deeper than the declared indices, so the remaining list is kept
            // whole: for "m[*]" over [[1,2],[3]], the entries are "m[0]" with [1,2] and "m[1]"
            // with [3].
            if (level >= attrIndex.size()) {
                PointOperatorParameter pointOperatorParameter = new PointOperatorParameter(name, list);
                value.add(pointOperatorParameter);
                return;
            }
            String index = attrIndex.get(level);
            // "*" walks the whole list; a number n visits only index n, as the range from n up to
            // n+1.
            int i = 0, j = list.size();
            if (!"*".equals(index)) {
                i = Integer.valueOf(index);
                j = i + 1;
            }
            // A numeric index past the end throws; for example, "m[5]" on a three-element list
            // gives "m[5] not found". "*" never triggers this because it starts at 0.
            if (i >= list.size() && list.size() != 0) {
                for (int k = 0; k <= level; k++)
                    name += "[" + attrIndex.get(k) + "]";
                throw new ParameterValidateException(name + " not found");
            }

            // An empty list yields one entry with a null value named with the declared indices, so
            // "m[*]" over an empty m gives entry "m[*]"; the nullable check then decides whether
            // that fails.
            if (list.size() == 0) {
                for (int k = 0; k <= level; k++)
                    name += "[" + attrIndex.get(k) + "]";
                PointOperatorParameter pointOperatorParameter = new PointOperatorParameter(name, null);
                value.add(pointOperatorParameter);
                return;
            }

            // tempLevel is this call's depth plus one. The first pass appends the chosen index at
            // slot level and raises level to that depth; later passes only overwrite that slot, so
            // indexList holds one concrete index per depth reached.
            for (int tempLevel = level + 1; i < j; i++) {

                if (level < tempLevel) {
                    indexList.add(level++, i + "");
                } else {
                    indexList.remove(level - 1);
                    indexList.add(level - 1, i + "");
                }

                // For example, indexList ["1","0"] gives "m[1][0]", which becomes the element's
                // name in the next call.
                tmpAttrName = attrName + "[" + String.join("][", indexList) + "]";
                if (i >= list.size()) throw new ParameterValidateException(tmpAttrName + " not found");

                object = list.get(i);
                // A null element becomes a null entry unless at least two declared indices remain
                // below it. For "m[*][*][*]", a null m[0] throws "not found m[0][*]", while for
                // "m[*][*]" it is stored as entry "m[0]" with a null value.
                if (object == null) {
                    if (level < attrIndex.size() - 1) throw new ParameterValidateException("not found " + tmpAttrName + "[" + index + "]");
                } else if (level < attrIndex.size() && !(object instanceof List) && !object.getClass().isArray()) {
                    for (int k = 0; k <= level; k++)
                        name += "[" + attrIndex.get(k) + "]";
                    throw new ParameterValidateException(name + " not found");
                }

                // Recurses with the same shared indexList and accumulator; level is now the
                // element's depth.
                __getListVal(object, tmpAttrName, attrName, parentAttrName, value, indexList, attrIndex, level);
            }

            // The loop ran at least once, since empty lists and out-of-range indices returned or
            // threw above, so exactly one slot was added; dropping it restores indexList for the
            // caller. intValue() makes remove work by position rather than remove an Integer
            // object.
            level--;
            indexList.remove(level.intValue());

        } else if (object != null && object.getClass().isArray()) {

            // Primitive or object arrays are boxed into a list and walked the same way at the same
            // depth.
            this.__getListVal(__object2Arr(object), tmpAttrName, attrName, parentAttrName, value, indexList, attrIndex, level);

        } else {
            // Leaf reached: the element, or a null element at the last declared index, is stored
            // under its concrete name, such as "parent.m[0][2]".
            PointOperatorParameter pointOperatorParameter = new PointOperatorParameter(name, object);
            value.add(pointOperatorParameter);
        }

    }

    /**
     * Boxes each primitive array type element by element, keeping order; any other array is cast
     * to Object[]. Every caller passes a value whose class is an array.
     */
    @SuppressWarnings("unchecked")
    private List __object2Arr(Object object) {
        List list = Lists.newArrayList();
        if (object instanceof byte[]) {
            for (byte b : (byte[]) object) list.add(b);
            return list;
        }
        if (object instanceof short[]) {
            for (short b : (short[]) object) list.add(b);
            return list;
        }
        if (object instanceof int[]) {
            for (int b : (int[]) object) list.add(b);
            return list;
        }
        if (object instanceof long[]) {
            for (long b : (long[]) object) list.add(b);
            return list;
        }
        if (object instanceof float[]) {
            for (float b : (float[]) object) list.add(b);
            return list;
        }
        if (object instanceof double[]) {
            for (double b : (double[]) object) list.add(b);
            return list;
        }
        if (object instanceof boolean[]) {
            for (boolean b : (boolean[]) object) list.add(b);
            return list;
        }
        return Lists.newArrayList((Object[]) object);
    }

    /**
     * 按参数元定义验证所有已声明参数的类型及其验证规则
     *
     * @throws ParameterValidateException
     */
    private ValidateResult __validateUploadParameterMetadata() throws ParameterValidateException {
        // Runs after __invoke in the same validate call, reading __sureData by each parameter's
        // declared name. A null or missing value throws if the parameter is not nullable and is
        // skipped otherwise. A non-null value is type-checked and then rule-checked, and the first
        // rule result with a non-zero code is returned at once; for an entry list, each element is
        // checked under its concrete name.
        ValidateResult validateResult = new ValidateResult();

        for (Parameter parameter : this.__parameterList) {
            this.__currentParameter = parameter;

            String name = parameter.getName();
            if (Strings.isNullOrEmpty(name)) continue;
            this.__currentObjectValue = this.__sureData.get(name);


            boolean nullable = parameter.isNullable();

            if (this.__currentObjectValue != null) {
                if (this.__currentObjectValue instanceof List) {
                    List<PointOperatorParameter> pointOperatorParameters = (List<PointOperatorParameter>) this.__currentObjectValue;
                    for (PointOperatorParameter pointOperatorParameter : pointOperatorParameters) {
                        name = pointOperatorParameter.get__name();
                        // The stored Parameter's name is overwritten with the element's concrete
                        // name, such as "items[0].price", so type errors and rule handlers report
                        // that name; it is not restored afterwards.
                        this.__currentParameter.setName(name);

                        Object value = pointOperatorParameter.get__value();

                        // Both sides of this test reduce to the value not being null, so any
                        // non-null element is checked whatever nullable says; a null element fails
                        // only when the parameter is not nullable.
                        if ((!nullable && !Objects.isNull(value)) || (nullable && !Objects.isNull(value))) {
                            this.__validateParameterType(this.__currentParameter, value);

                            // __validateParameterValueValid reads __currentParameter and
                            // __currentObjectValue, so both must be set before this call.
                            validateResult = this.__validateParameterValueValid();
                            if (validateResult != null && validateResult.getCode() != 0)
                                return validateResult;
                        } else if (!nullable && Objects.isNull(value)) {
                            throw new ParameterValidateException("arguments '" + name + "' cannot be Null");
                        }
                    }
                } else {
                    // Here __currentObjectValue is one resolved value, already known to be
                    // non-null, so this test always passes and the value is type- and
                    // rule-checked.
                    if ((!nullable && !Objects.isNull(this.__currentObjectValue)) || (nullable && !Objects.isNull(this.__currentObjectValue))) {
                        this.__validateParameterType(this.__currentParameter, this.__currentObjectValue);

                        validateResult = this.__validateParameterValueValid();
                        if (validateResult != null && validateResult.getCode() != 0)
                            return validateResult;
                    } else if (!nullable && Objects.isNull(this.__currentObjectValue)) {
                        throw new ParameterValidateException("arguments '" + name + "' cannot be Null");
                    }
                }
            } else {
                // Reached when the last segment was missing or held JSON null.
                if (!nullable)
                    throw new ParameterValidateException("arguments '" + name + "' cannot be Null");
            }

        }
        // Holds the last rule result seen, which may be null if the last handler returned null.
        return validateResult;

    }

    /**
     * Checks one non-null value against the parameter's declared type name, which must map to a
     * ParamTypeEnum, or the assertion throws IllegalArgumentException. A Map must be declared as
     * the object type. A List may be declared as the list type or an array type, an array only as
     * an array type, and their elements are then checked by __validateListType. Anything else must
     * be a boxed number, Boolean or String, checked by the switch below.
     */
    private void __validateParameterType(Parameter parameter, Object currentObjectValue) throws ParameterValidateException {
        String type = parameter.getType();
        String name = parameter.getName();

        String dateFormat = parameter.getDateFormat();
        // When is_empty is false, empty strings are rejected; when is_minus is false, negative
        // numbers are rejected; both also apply to collection elements.
        boolean _StrEmptyFlag = parameter.is_empty();
        boolean _NumMinusFlag = parameter.is_minus();

        ParamTypeEnum paramTypeEnum = ParamTypeEnum.valueOfs(type);
        Assert.notNull(paramTypeEnum, name + " declare type is " + type + " but Parameter'Types in " + ParamTypeEnum.toStrings() + " not exists");

        if (currentObjectValue instanceof Map) {
            if (!ParamTypeEnum._Object.getTypeName().equalsIgnoreCase(type)) {
                throw new ParameterValidateException(name + " declaration type is " + type + " but input type is wrong");
            }
        }
        else if (currentObjectValue instanceof List) {
            if (!ParamTypeEnum._List.getTypeName().equalsIgnoreCase(type) &&
                !ParamTypeEnum._ByteArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._ShortArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._IntArrays.getTypeName().equalsIgnoreCase(type) &&
                !ParamTypeEnum._LongArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._FloatArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._DoubleArrays.getTypeName().equalsIgnoreCase(type) &&
                !ParamTypeEnum._BooleanArrays.getTypeName().equalsIgnoreCase(type) &&
                !ParamTypeEnum._StringArrays.getTypeName().equalsIgnoreCase(type) &&
                !ParamTypeEnum._DateArrays.getTypeName().equalsIgnoreCase(type)
                    ) {
                throw new ParameterValidateException(name + " declaration type is " + type + " but input type is wrong");
            }
            this.__validateListType(paramTypeEnum, (List) currentObjectValue, name, dateFormat, _StrEmptyFlag, _NumMinusFlag);
        }
        else if (currentObjectValue.getClass().isArray()) {
            if (!ParamTypeEnum._ByteArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._ShortArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._IntArrays.getTypeName().equalsIgnoreCase(type) &&
                            !ParamTypeEnum._LongArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._FloatArrays.getTypeName().equalsIgnoreCase(type) && !ParamTypeEnum._DoubleArrays.getTypeName().equalsIgnoreCase(type) &&
                            !ParamTypeEnum._BooleanArrays.getTypeName().equalsIgnoreCase(type) &&
                            !ParamTypeEnum._StringArrays.getTypeName().equalsIgnoreCase(type) &&
                            !ParamTypeEnum._DateArrays.getTypeName().equalsIgnoreCase(type)) {
                throw new ParameterValidateException(name + " declaration type is " + type + " but input type is wrong");
            }
            this.__validateListType(paramTypeEnum, this.__object2Arr(currentObjectValue), name, dateFormat, _StrEmptyFlag, _NumMinusFlag);
        } else if (
                !(currentObjectValue instanceof Byte) && !(currentObjectValue instanceof Short) && !(currentObjectValue instanceof Integer) &&
                        !(currentObjectValue instanceof Long) && !(currentObjectValue instanceof Float) && !(currentObjectValue instanceof Double) &&
                        !(currentObjectValue instanceof Boolean) &&
                        !(currentObjectValue instanceof String)
                        ) {
            // Values of any other class, such as BigInteger or BigDecimal, are rejected here.
            throw new ParameterValidateException(name + " input type in Parameter'Types " + ParamTypeEnum.toStrings() + " not exists");
        } else {
            // The text form is used in messages and as the input for date parsing.
            String strValue = String.valueOf(currentObjectValue);

            String typeErrorMsg = name + " declares that the type is " + type +
                    ", but the input type is incorrect " +
                    "The input value is '" + strValue + "'";

            // Only scalar types have cases; a scalar declared as the object, list or an array type
            // falls to default and is a type error.
            switch (paramTypeEnum) {
                case _String: {
                    String str = null;
                    try {
                        // The cast fails for any non-String, so the number 5 declared as String
                        // becomes a type error.
                        str = (String) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    if (!_StrEmptyFlag && Strings.isNullOrEmpty(strValue)) {
                        throw new ParameterValidateException("arguments '" + name + "' must not be empty String");
                    }
                }
                break;
                case _Boolean:
                    try {
                        // Casting to boolean unboxes a Boolean; any other class throws and becomes
                        // a type error, even the string "true".
                        boolean result = (boolean) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    break;
                case _Byte: {
                    Number number = 0;
                    try {
                        // Casting to Number rejects Boolean and String values, so "12" declared as
                        // Byte is a type error.
                        number = (Number) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    // A number with a fraction, such as 3.7, is a type error; a whole number is
                    // then range-checked.
                    long long_value = number.longValue();
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(typeErrorMsg);
                    // For example, 200 fails the Byte range of -128 to 127; when negatives are not
                    // allowed, -5 passes here but fails the next test.
                    if (!(long_value <= Byte.MAX_VALUE && long_value >= Byte.MIN_VALUE))
                        throw new ParameterValidateException(name + " is Byte type but out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException("arguments '" + name + "' must not be minus number");
                }
                break;
                case _Short: {
                    Number number = 0;
                    try {
                        number = (Number) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    // A whole-valued double such as 3.0 passes the fraction test, since its long
                    // value is 3 and converts back to 3.0.
                    long long_value = number.longValue();
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(typeErrorMsg);
                    if (!(long_value <= Short.MAX_VALUE && long_value >= Short.MIN_VALUE))
                        throw new ParameterValidateException(name + " is Short type but out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException("arguments '" + name + "' must not be minus number");
                }
                break;
                case _Integer: {
                    Number number = 0;
                    try {
                        number = (Number) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    // The comparison is done in long, so a whole number such as 3000000000 fails
                    // the Integer range instead of wrapping.
                    long long_value = number.longValue();
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(typeErrorMsg);
                    if (!(long_value <= Integer.MAX_VALUE && long_value >= Integer.MIN_VALUE))
                        throw new ParameterValidateException(name + " is Integer type but out of range for input value '" + strValue + "'");

                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException("arguments '" + name + "' must not be minus number");
                }
                break;
                case _Long: {
                    Number number = 0;
                    try {
                        number = (Number) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    long long_value = number.longValue();
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(typeErrorMsg);
                    if (!(long_value <= Long.MAX_VALUE && long_value >= Long.MIN_VALUE))
                        throw new ParameterValidateException(name + " is Long type but out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException("arguments '" + name + "' must not be minus number");
                }
                break;
                case _Float: {
                    Number number = 0;
                    try {
                        number = (Number) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    // There is no fraction test for floats: 2.5 passes, while 1e39 exceeds
                    // Float.MAX_VALUE and fails. The lower bound is the negative of the largest
                    // float, not Float.MIN_VALUE, which is the smallest positive value.
                    double double_val = number.doubleValue();
                    if (double_val > Float.MAX_VALUE || double_val < -Float.MAX_VALUE)
                        throw new ParameterValidateException(name + " is Float type but out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && double_val < 0)
                        throw new ParameterValidateException("arguments '" + name + "' must not be minus number");
                }
                break;
                case _Double: {
                    Number number = 0;
                    try {
                        number = (Number) currentObjectValue;
                    } catch (Exception e) {
                        throw new ParameterValidateException(typeErrorMsg);
                    }
                    double double_val = number.doubleValue();
                    if (double_val > Double.MAX_VALUE || double_val < -Double.MAX_VALUE)
                        throw new ParameterValidateException(name + " is Double type but out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && double_val < 0)
                        throw new ParameterValidateException("arguments '" + name + "' must not be minus number");
                }
                break;
                case _Date: {

                    // A date parameter must declare a pattern, or the assertion throws
                    // IllegalArgumentException. The pattern is applied to the value's text, so a
                    // non-String value is parsed from its String.valueOf form.
                    Assert.notNull(dateFormat, "date parameter declare format must not be null");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

                    if (Strings.isNullOrEmpty(strValue)) {
                        throw new ParameterValidateException("date parameter '" + name + "' must not be empty String");
                    }
                    // Strict: an impossible month or day, or text after the date, fails.
                    simpleDateFormat.setLenient(false);
                    ParsePosition position = new ParsePosition(0);
                    if (simpleDateFormat.parse(strValue, position) == null || position.getIndex() != strValue.length()) {
                        throw new ParameterValidateException(name + " is date type format: '" + dateFormat + "' but for input value '" + strValue + "'");
                    }
                }
                break;
                default:
                    throw new ParameterValidateException(typeErrorMsg);
            }


        }
    }

    /**
     * Checks each element of a collection value against the element type implied by the declared
     * array type. An empty list passes, null elements are skipped, and the first bad element
     * throws with its index, such as "tags[1]". The rules match the scalar checks: whole numbers
     * in range for integer kinds, float or double limits for those kinds, Boolean, String with the
     * empty flag, and dates through one strict parser per list.
     */
    private void __validateListType(ParamTypeEnum paramTypeEnum, List list, String name, String dateFormat, boolean _StrEmptyFlag, boolean _NumMinusFlag) throws ParameterValidateException {
        if (list == null || list.isEmpty()) return;

        SimpleDateFormat simpleDateFormat = null;
        for (int i = 0; i < list.size(); i++) {
            Object value = list.get(i);
            if (value == null) {
                continue;
            }
            // The text is used only in messages and date parsing; elements that are not simple
            // scalars are rendered as JSON, and if that fails the error is logged and the text
            // stays empty.
            String strValue = "";
            if (value instanceof Byte ||
                    value instanceof Short ||
                    value instanceof Integer ||
                    value instanceof Long ||
                    value instanceof Float ||
                    value instanceof Double ||
                    value instanceof Boolean ||
                    value instanceof String) {
                strValue = String.valueOf(value);
            } else {
                try {
                    strValue = this.__objectMapper.writeValueAsString(value);
                } catch (JsonProcessingException e) {
                    logger.error(e.getMessage(), e);
                }
            }

            switch (paramTypeEnum) {
                case _ByteArrays: {
                    Number number = 0;
                    try {
                        number = (Number) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is ByteArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    long long_value = number.longValue();
                    // For example, [1, 2.5] declared as a byte array fails at element 1, since 2.5
                    // is not whole.
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(name + " is ByteArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    if (!(long_value <= Byte.MAX_VALUE && long_value >= Byte.MIN_VALUE))
                        throw new ParameterValidateException(name + " is ByteArrays type but element " + name + "[" + i + "] " + " out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException(name + " is ByteArrays type but element " + name + "[" + i + "] must not be minus number");
                }
                break;
                case _ShortArrays: {
                    Number number = 0;
                    try {
                        number = (Number) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is ShortArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    long long_value = number.longValue();
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(name + " is ShortArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    if (!(long_value <= Short.MAX_VALUE && long_value >= Short.MIN_VALUE))
                        throw new ParameterValidateException(name + " is ShortArrays type but element " + name + "[" + i + "] " + " out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException(name + " is ShortArrays type but element " + name + "[" + i + "] must not be minus number");
                }
                break;
                case _IntArrays: {
                    Number number = 0;
                    try {
                        number = (Number) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is IntArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    long long_value = number.longValue();
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(name + " is IntArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    if (!(long_value <= Integer.MAX_VALUE && long_value >= Integer.MIN_VALUE))
                        throw new ParameterValidateException(name + " is IntArrays type but element " + name + "[" + i + "] " + " out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException(name + " is IntArrays type but element " + name + "[" + i + "] must not be minus number");
                }
                break;
                case _LongArrays: {
                    Number number = 0;
                    try {
                        number = (Number) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is LongArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    long long_value = number.longValue();
                    if (number.doubleValue() != long_value)
                        throw new ParameterValidateException(name + " is LongArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    if (!(long_value <= Long.MAX_VALUE && long_value >= Long.MIN_VALUE))
                        throw new ParameterValidateException(name + " is LongArrays type but element " + name + "[" + i + "] " + " out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && long_value < 0)
                        throw new ParameterValidateException(name + " is LongArrays type but element " + name + "[" + i + "] must not be minus number");
                }
                break;
                case _FloatArrays: {
                    Number number = 0;
                    try {
                        number = (Number) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is FloatArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    double double_val = number.doubleValue();
                    if (double_val > Float.MAX_VALUE || double_val < -Float.MAX_VALUE)
                        throw new ParameterValidateException(name + " is FloatArrays type but element " + name + "[" + i + "] " + " out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && double_val < 0)
                        throw new ParameterValidateException(name + " is FloatArrays type but element " + name + "[" + i + "] must not be minus number");
                }
                break;
                case _DoubleArrays: {
                    Number number = 0;
                    try {
                        number = (Number) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is DoubleArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    double double_val = number.doubleValue();
                    if (double_val > Double.MAX_VALUE || double_val < -Double.MAX_VALUE)
                        throw new ParameterValidateException(name + " is DoubleArrays type but element " + name + "[" + i + "] " + " out of range for input value '" + strValue + "'");
                    if (!_NumMinusFlag && double_val < 0)
                        throw new ParameterValidateException(name + " is DoubleArrays type but element " + name + "[" + i + "] must not be minus number");
                }
                break;
                case _BooleanArrays:
                    try {
                        boolean result = (boolean) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is BooleanArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    break;
                case _StringArrays: {
                    String str = null;
                    try {
                        str = (String) value;
                    } catch (Exception e) {
                        throw new ParameterValidateException(name + " is StringArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    if (!_StrEmptyFlag && Strings.isNullOrEmpty(strValue)) {
                        throw new ParameterValidateException(name + " is StringArrays type but element " + name + "[" + i + "] must not be empty String");
                    }
                }
                break;
                case _DateArrays:
                    // The strict formatter is built at the first non-null element and reused for
                    // the rest of this list.
                    if (simpleDateFormat == null) {
                        Assert.notNull(dateFormat, "date parameter declare format must not be null");
                        simpleDateFormat = new SimpleDateFormat(dateFormat);
                        simpleDateFormat.setLenient(false);
                    }
                    if (Strings.isNullOrEmpty(strValue)) {
                        throw new ParameterValidateException(name + " is DateArrays type but element " + name + "[" + i + "] must not be empty String");
                    }
                    ParsePosition position = new ParsePosition(0);
                    if (simpleDateFormat.parse(strValue, position) == null || position.getIndex() != strValue.length()) {
                        throw new ParameterValidateException(name + " is DateArrays type but element " + name + "[" + i + "] type error for input value '" + strValue + "'");
                    }
                    break;
                // Returning here ends the whole loop at the first non-null element, so no later
                // element is visited.
                case _List: //普通集合不校验元素类型
                    return;
                default:
                    throw new ParameterValidateException("element " + name + "[" + i + "] type error for input value '" + strValue + "'");
            }
        }
    }

    /**
     * Runs the enabled rules stored for the current parameter and connector, in ascending execute
     * order, through the handlers registered for the parameter's type. A type with no handlers
     * skips the rule lookup and returns a fresh result, and a rule whose symbol is empty or has no
     * handler is skipped. Each handler gets the whole __data, the connector, the parameter, the
     * rule and one value, and the first result with a non-zero code is returned.
     */
    private ValidateResult __validateParameterValueValid() throws ParameterValidateException {
        ValidateResult validateResult = new ValidateResult();

        int id = this.__currentParameter.getId();
        String type = this.__currentParameter.getType();

        // The type name was already accepted by __validateParameterType, which runs first for the
        // same value.
        Map<String, AbstractValidateSymbol> map = __symbolHandlerMap.get(ParamTypeEnum.valueOfs(type));

        if (map == null || map.isEmpty()) return validateResult;

        List<Rule> ruleList = this.__ruleRepository.findAllByParameterIDAndConnectorIDAndEnableOrderByExecuteOrderAsc(id, this.__connectorID, true);

        for (Rule rule : ruleList) {

            String operSymbol = rule.getOperSymbol();
            if (Strings.isNullOrEmpty(operSymbol)) continue;

            AbstractValidateSymbol abstractValidateSymbol = map.get(operSymbol);
            if (abstractValidateSymbol != null) {
                // For an entry list, every entry is passed to the handler under its concrete name,
                // including entries whose value is null.
                if (this.__currentObjectValue instanceof List) {
                    List<PointOperatorParameter> pointOperatorParameters = (List<PointOperatorParameter>) this.__currentObjectValue;

                    for (PointOperatorParameter pointOperatorParameter : pointOperatorParameters) {

                        this.__currentParameter.setName(pointOperatorParameter.get__name());
                        Object value = pointOperatorParameter.get__value();

                        validateResult = abstractValidateSymbol.validate(this.__data, this.__connector, this.__currentParameter, rule, value);
                        if (validateResult != null && validateResult.getCode() != 0) {
                            return validateResult;
                        }

                    }
                } else {
                    validateResult = abstractValidateSymbol.validate(this.__data, this.__connector, this.__currentParameter, rule, this.__currentObjectValue);
                    if (validateResult != null && validateResult.getCode() != 0) {
                        return validateResult;
                    }
                }
            }

        }
        // Either the last handler's result, which may be null, or the fresh result when no handler
        // ran.
        return validateResult;
    }

}
