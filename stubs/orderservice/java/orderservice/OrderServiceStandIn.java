/*
 * Runs a JDK HttpServer on a loopback port chosen by the system, whose one context under
 * /mobile_ecsale/ passes each request to handle on a cached thread pool. handle routes by path to
 * the SOAP endpoint, the pay page, classpath resources or a 404, and turns any exception into a
 * 500 that carries the exception text. soap parses the posted envelope with a namespace-aware DOM
 * parser and maps each child of the call to its text, with xsi null or nil giving an empty string.
 * It then asks answer for JSON by method name, and a null answer becomes a SOAP fault. The data
 * files are read once in the constructor, where the car brands are flattened into one model list
 * shared by the car, quote and policy lookups. The stored orders and the reported version are the
 * only state that changes, and they are read and written only under the instance lock, while new
 * ids come from an atomic counter.
 */
package orderservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the insurer's order service, the SOAP web service behind every screen of the app
 * (.../mobile_ecsale/services/OrderService). That service is the insurer's back end and is not
 * rebuilt: this class answers the methods the app sends, on 127.0.0.1 and a free port, from the
 * small data files in stubs/orderservice/data (on the test classpath under orderservice/) and from
 * what the app sent. Quotes price exactly the submitted items with the rate table; postInsure
 * stores an order that the order list and detail then return; renewal and policy queries look the
 * policy up by number or plate and the holder's ID number.
 *
 * It also serves, under the same address, the banner images, the article and promotion pages, the
 * update package and the pay page of the billing service. Payment is not possible here: the pay
 * page shows an order as unpaid, and only a test's {@link #markPaid} changes that.
 *
 * Transport is SOAP 1.1 as the app's client sends and reads it: the method is the Body's first
 * element, the parameters are its children by name, and the reply's first child holds the JSON
 * text. Every scalar in the JSON is a string.
 */
public class OrderServiceStandIn {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SERVICE_NS = "http://webservice.service.commerce.com/";
	private static final String ROOT = "/mobile_ecsale";
	/** Status of a reply that found nothing or refused the request; its message says why. */
	private static final String REFUSED = "-1";

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final AtomicInteger sequence = new AtomicInteger();

	private final JSONArray cities, coverage, packages, branches, knowledge, banners, vehicles, policies;
	private final JSONObject rates;
	private final List<JSONObject> models = new ArrayList<JSONObject>();
	private final String updateFile;
	private String versionName, versionCode;

	/** Orders stored by postInsure, oldest first. */
	private final List<JSONObject> orders = new ArrayList<JSONObject>();

	private OrderServiceStandIn() throws IOException, JSONException {
		cities = sortedByKey(new JSONArray(text("cities.json")));
		coverage = new JSONArray(text("coverage.json"));
		rates = new JSONObject(text("rates.json"));
		packages = new JSONArray(text("packages.json"));
		branches = sortedByKey(new JSONArray(text("branches.json")));
		knowledge = new JSONArray(text("knowledge.json"));
		banners = new JSONArray(text("banners.json"));
		JSONObject registry = new JSONObject(text("policies.json"));
		vehicles = registry.getJSONArray("vehicles");
		policies = registry.getJSONArray("policies");
		JSONObject version = new JSONObject(text("version.json"));
		versionName = version.getString("versionName");
		versionCode = version.getString("versionCode");
		updateFile = version.getString("file");
		// One list of models, each carrying its brand and family, for every lookup below.
		JSONArray brands = new JSONArray(text("cars.json"));
		for (int i = 0; i < brands.length(); i++) {
			JSONObject brand = brands.getJSONObject(i);
			JSONArray families = brand.getJSONArray("families");
			for (int j = 0; j < families.length(); j++) {
				JSONObject family = families.getJSONObject(j);
				JSONArray list = family.getJSONArray("models");
				for (int k = 0; k < list.length(); k++) {
					JSONObject model = new JSONObject(list.getJSONObject(k).toString());
					model.put("brandId", brand.getString("brandId"));
					model.put("brandName", brand.getString("brandName"));
					model.put("brandChnName", brand.getString("brandChnName"));
					model.put("familyId", family.getString("familyId"));
					model.put("familyName", family.getString("familyName"));
					models.add(model);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(ROOT + "/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts the stand-in on 127.0.0.1 and a free port. */
	public static OrderServiceStandIn start() throws IOException {
		try {
			return new OrderServiceStandIn();
		} catch (JSONException e) {
			throw new IOException("bad data file", e);
		}
	}

	/** The service address, for the system property orderservice.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT + "/services/OrderService";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** What the billing service would report after a real payment; only tests call it. */
	public synchronized void markPaid(String ecInsureId) {
		JSONObject order = order(ecInsureId);
		if (order != null) {
			set(order, "status", "2");
		}
	}

	/** The version getSystemConfig reports as the latest (versionCode is compared with the app's). */
	public synchronized void setLatestVersion(String versionName, String versionCode) {
		this.versionName = versionName;
		this.versionCode = versionCode;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(ROOT.length());
			String host = exchange.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + ROOT;
			if ("POST".equals(exchange.getRequestMethod()) && "/services/OrderService".equals(path)) {
				soap(exchange, base);
			} else if ("/pay".equals(path)) {
				send(exchange, 200, "text/html; charset=utf-8", payPage(query(exchange).get("ecInsureId")));
			} else if (path.matches("/(images|pages|download)/[A-Za-z0-9._-]+") && resource(path.substring(1)) != null) {
				String type = path.endsWith(".png") ? "image/png"
						: path.endsWith(".html") ? "text/html; charset=utf-8" : "application/vnd.android.package-archive";
				send(exchange, 200, type, resource(path.substring(1)));
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", utf8("not found: " + path));
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain; charset=utf-8", utf8(String.valueOf(e)));
		} finally {
			exchange.close();
		}
	}

	private void soap(HttpExchange exchange, String base) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
		Element call = null;
		for (Element child : children(envelope)) {
			if ("Body".equals(child.getLocalName()) && SOAP_NS.equals(child.getNamespaceURI()) && !children(child).isEmpty()) {
				call = children(child).get(0);
			}
		}
		if (call == null) {
			send(exchange, 500, "text/xml; charset=utf-8", fault("no method in the SOAP body"));
			return;
		}
		String method = call.getLocalName();
		Map<String, String> params = new HashMap<String, String>();
		for (Element param : children(call)) {
			boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"))
					|| "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
			params.put(param.getLocalName(), nil ? "" : param.getTextContent());
		}
		String json = answer(method, params, base);
		if (json == null) {
			send(exchange, 500, "text/xml; charset=utf-8", fault("unknown method " + method));
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
				+ "<ns2:" + method + "Response xmlns:ns2=\"" + SERVICE_NS + "\"><return>" + escape(json) + "</return></ns2:"
				+ method + "Response></soap:Body></soap:Envelope>";
		send(exchange, 200, "text/xml; charset=utf-8", utf8(xml));
	}

	private String answer(String method, Map<String, String> p, String base) {
		try {
			if ("getImage".equals(method)) {
				return images(base);
			} else if ("getSystemConfig".equals(method)) {
				return systemConfig(base);
			} else if ("getCities".equals(method)) {
				return cities(param(p, "version"));
			} else if ("getCityConfigDetail".equals(method)) {
				return cityConfig(json(param(p, "cityConfigRequestJson")).optString("cityCode"));
			} else if ("getCityInsuranceAmount".equals(method)) {
				return cityInsuranceAmount(param(p, "cityCode"));
			} else if ("getDetailedQuote".equals(method)) {
				return detailedQuote(json(param(p, "insuranceInfoJson")), json(param(p, "brandAutoModeJson")),
						json(param(p, "detailedQuoteJson")));
			} else if ("getCarBrand".equals(method)) {
				return carBrand(json(param(p, "carBrandRequestJson")));
			} else if ("quickQuoteBarPlanInfo".equals(method)) {
				return quickQuote(json(param(p, "quickQuoteRequestJson")).optString("newCarprice"));
			} else if ("quickQuoteBarPlanInfoPremium".equals(method)) {
				return quickQuote(param(p, "newCarprice"));
			} else if ("getRenewalDetail".equals(method)) {
				return renewalDetail(json(param(p, "RenewalInfoRequestJson")));
			} else if ("getOrderInfo".equals(method)) {
				return orderInfo(param(p, "idNumber"), param(p, "vehicleLicenceCode"));
			} else if ("getOrderList".equals(method)) {
				return orderList(json(param(p, "orderListRequestJson")));
			} else if ("getOrderDetail".equals(method)) {
				return orderDetail(json(param(p, "orderDetailRequestJson")).optString("ecInsureId"));
			} else if ("getPolicyDetail".equals(method)) {
				return policyDetail(json(param(p, "policyRequestJson")));
			} else if ("getClaimAddress".equals(method)) {
				return claimAddress();
			} else if ("getKnowledgeList".equals(method)) {
				return knowledgeList(param(p, "keyWord"), base);
			} else if ("postInsure".equals(method)) {
				return postInsure(json(param(p, "insuranceInfoJson")), json(param(p, "brandAutoModeJson")),
						json(param(p, "detailedQuoteJson")));
			}
			return null;
		} catch (JSONException e) {
			return refuse(REFUSED, "请求数据格式错误");
		}
	}

	// ---------------------------------------------------------------- home, cities, help

	private String images(String base) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < banners.length(); i++) {
			JSONObject banner = banners.getJSONObject(i);
			String page = banner.getString("page");
			out.put(ok().put("image_small_url", base + "/images/" + banner.getString("image"))
					.put("image_big_url", page.isEmpty() ? "" : base + "/pages/" + page));
		}
		return out.toString();
	}

	private synchronized String systemConfig(String base) throws JSONException {
		return ok().put("versionName", versionName).put("versionCode", versionCode)
				.put("versionURL", base + "/download/" + updateFile).put("update_list", "0").toString();
	}

	private String cities(String version) throws JSONException {
		JSONArray out = new JSONArray().put(ok().put("version", version.isEmpty() ? "01" : version));
		for (int i = 0; i < cities.length(); i++) {
			JSONObject city = cities.getJSONObject(i);
			out.put(new JSONObject().put("cityName", city.getString("cityName")).put("cityCode", city.getString("cityCode"))
					.put("key", city.getString("key")).put("cityAbbreviation", city.getString("cityAbbreviation")));
		}
		return out.toString();
	}

	private String cityConfig(String cityCode) throws JSONException {
		JSONObject city = city(cityCode);
		if (city == null) {
			return ok().put("statusCode", REFUSED).put("message", "该城市暂未开通网上投保").toString();
		}
		JSONObject config = city.getJSONObject("config");
		LocalDate today = LocalDate.now();
		return ok().put("statusCode", "000").put("areaAlias", config.getString("areaAlias"))
				.put("carAlias", config.getString("carAlias"))
				.put("runCarCertificateDate", config.getString("runCarCertificateDate"))
				.put("policyStartDate", today.plusDays(1).toString())
				.put("policyEndDate", today.plusDays(config.getInt("policyDays")).toString())
				.put("policyNonWorkingDays", "")
				.put("distributionStartDate", today.plusDays(1).toString())
				.put("distributionEndDate", today.plusDays(config.getInt("distributionDays")).toString())
				.put("distributionNonWorkingDays", "")
				.put("singleSubmitted", config.getString("singleSubmitted"))
				.put("vehicleTax", config.getString("vehicleTax")).toString();
	}

	private String cityInsuranceAmount(String cityCode) throws JSONException {
		if (city(cityCode) == null) {
			return refuse(REFUSED, "该城市暂未开通网上投保");
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < coverage.length(); i++) {
			out.put(copy(coverage.getJSONObject(i)).put("statusCode", "0").put("message", ""));
		}
		return out.toString();
	}

	private String claimAddress() throws JSONException {
		// The header row carries the status; the app skips rows with a "user" value.
		JSONArray out = new JSONArray().put(ok().put("user", "2"));
		for (int i = 0; i < branches.length(); i++) {
			out.put(branches.getJSONObject(i));
		}
		return out.toString();
	}

	private String knowledgeList(String keyWord, String base) throws JSONException {
		String key = keyWord.trim().toLowerCase();
		JSONArray out = new JSONArray();
		for (int i = 0; i < knowledge.length() && !key.isEmpty(); i++) {
			JSONObject article = knowledge.getJSONObject(i);
			String words = (article.getString("knowledge_title") + " " + article.getString("knowledge_text") + " "
					+ article.getString("knowledge_content")).toLowerCase();
			if (words.contains(key)) {
				String page = article.optString("page");
				out.put(ok().put("knowledge_title", article.getString("knowledge_title"))
						.put("knowledge_text", article.getString("knowledge_text"))
						.put("knowledge_content", article.getString("knowledge_content"))
						.put("knowledge_option", article.getString("knowledge_option"))
						.put("knowledge_url", page.isEmpty() ? "" : base + "/pages/" + page));
			}
		}
		return out.length() > 0 ? out.toString() : refuse(REFUSED, "没有找到与“" + keyWord + "”相关的知识");
	}

	// ---------------------------------------------------------------- cars and quotes

	private String carBrand(JSONObject request) throws JSONException {
		String requestCode = request.optString("requestCode");
		JSONArray out = new JSONArray();
		List<String> familyIds = new ArrayList<String>();
		for (JSONObject model : models) {
			if ("2".equals(requestCode) && model.getString("brandId").equals(request.optString("brandId"))) {
				// Families of the brand, once each.
				if (!familyIds.contains(model.getString("familyId"))) {
					familyIds.add(model.getString("familyId"));
					out.put(ok().put("familyId", model.getString("familyId")).put("familyName", model.getString("familyName")));
				}
			} else if ("3".equals(requestCode) && model.getString("familyId").equals(request.optString("familyId"))
					|| "5".equals(requestCode) && !request.optString("brandName").isEmpty()
							&& (model.getString("brandName") + model.getString("brandChnName") + model.getString("familyName"))
									.contains(request.optString("brandName"))) {
				out.put(ok().put("familyName", model.getString("familyName")).put("madeDate", model.getString("madeDate"))
						.put("capacityId", model.getString("capacityId")).put("gearBoxType", model.getString("gearBoxType"))
						.put("vehicleName", model.getString("vehicleName")).put("vehicleId", model.getString("vehicleId"))
						.put("autoModelCode", model.getString("vehicleId")).put("brandName", model.getString("brandName"))
						.put("purchasePrice", model.getString("purchasePrice")));
			}
		}
		if (!"2".equals(requestCode) && !"3".equals(requestCode) && !"5".equals(requestCode)) {
			return refuse(REFUSED, "未知的查询类型：" + requestCode);
		}
		return out.toString();
	}

	/**
	 * A new customer's first quote (no items) gets the basic and hot packages "1" and "2"; a quote
	 * with items prices exactly those; type "3" without items is compulsory insurance only. The
	 * renewal flow (it sends isRenewal) is answered with "000" and its own refusal codes.
	 */
	private String detailedQuote(JSONObject info, JSONObject brand, JSONObject detailed) throws JSONException {
		boolean renewal = info.has("isRenewal");
		JSONObject city = city(info.optString("cityCode"));
		JSONObject car = car(info, brand);
		if (car.getString("autoModelCode").isEmpty()) {
			return modelChoices();
		}
		String refusal = checkBeginDates(info, city, renewal);
		if (refusal != null) {
			return refusal;
		}
		JSONArray items = detailed.optJSONArray("insuranceList");
		JSONArray out = new JSONArray();
		if (items != null && items.length() > 0 || "3".equals(info.optString("type"))) {
			JSONObject quote = price(info, car, items != null ? items : new JSONArray());
			if (quote == null) {
				return refuse(renewal ? "-204" : "0", "所选险种中有本地不能承保的险种");
			}
			out.put(quote);
		} else {
			for (int i = 0; i < packages.length(); i++) {
				JSONObject pkg = packages.getJSONObject(i);
				if ("1".equals(pkg.getString("pkgCode")) || "2".equals(pkg.getString("pkgCode"))) {
					out.put(price(info, car, pkg.getJSONArray("items")).put("pkgCode", pkg.getString("pkgCode")));
				}
			}
		}
		String ecInsureId = first(info.optString("ecInsureId"), newId("EC"));
		String platformId = first(info.optString("platformId"), newId("PF"));
		for (int i = 0; i < out.length(); i++) {
			out.getJSONObject(i).put("statusCode", renewal ? "000" : "0").put("message", "").put("ecInsureId", ecInsureId)
					.put("departmentCode", city != null ? city.getString("departmentCode") : "").put("platformId", platformId);
		}
		return out.toString();
	}

	/** Status -221: the car model is not known from the plate; the rows are the models to choose from. */
	private String modelChoices() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject model : models) {
			out.put(new JSONObject().put("statusCode", "-221").put("message", "未能根据车牌确定车型，请选择车型")
					.put("autoModelCode", model.getString("vehicleId")).put("autoModelChnName", model.getString("vehicleName"))
					.put("brandChnName", model.getString("brandChnName")).put("vehSeries", model.getString("familyName"))
					.put("remark", model.getString("remark")).put("purchasePrice", model.getString("purchasePrice")));
		}
		return out.toString();
	}

	/** Start dates must lie in the city's policy window (the one getCityConfigDetail reports). */
	private String checkBeginDates(JSONObject info, JSONObject city, boolean renewal) throws JSONException {
		if (city == null) {
			return null;
		}
		LocalDate from = LocalDate.now().plusDays(1);
		LocalDate to = LocalDate.now().plusDays(city.getJSONObject("config").getInt("policyDays"));
		String window = "须在" + from + "至" + to + "之间";
		LocalDate force = date(info.optString("insuranceBeginTime_105"));
		if (force != null && (force.isBefore(from) || force.isAfter(to))) {
			return refuse(renewal ? "-263" : "0", "交强险起保日期" + window);
		}
		LocalDate business = date(info.optString("insuranceBeginTime"));
		if (business != null && (business.isBefore(from) || business.isAfter(to))) {
			return refuse(renewal ? "-225" : "0", "商业险起保日期" + window);
		}
		return null;
	}

	private String quickQuote(String newCarprice) throws JSONException {
		// The car price is entered in ten thousand yuan.
		BigDecimal price = number(newCarprice).multiply(new BigDecimal(10000));
		if (price.signum() <= 0) {
			return refuse(REFUSED, "请输入正确的车辆价格");
		}
		JSONObject car = new JSONObject().put("price", price.toPlainString()).put("vehicleSeats", "5");
		JSONArray out = new JSONArray();
		for (int i = 0; i < packages.length(); i++) {
			JSONObject pkg = packages.getJSONObject(i);
			JSONObject quote = price(new JSONObject(), car, pkg.getJSONArray("items"));
			BigDecimal business = new BigDecimal(quote.getString("businessPremium"));
			out.put(ok().put("pkgCode", pkg.getString("pkgCode")).put("price", money(business))
					.put("marketPirce", money(business.add(new BigDecimal(quote.getString("totalDiscountPremium")))))
					.put("description", pkg.getString("description")));
		}
		return out.toString();
	}

	/**
	 * Prices the items with the rate table and sums them; tpf "1" adds compulsory insurance and
	 * vehicle tax. Null when an item is not in the rate table.
	 */
	private JSONObject price(JSONObject info, JSONObject car, JSONArray items) throws JSONException {
		BigDecimal business = BigDecimal.ZERO;
		JSONArray priced = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject row = priceItem(items.getJSONObject(i), car);
			if (row == null) {
				return null;
			}
			business = business.add(new BigDecimal(row.getString("totalActualPremium")));
			priced.put(row);
		}
		boolean force = "1".equals(info.optString("tpf"));
		BigDecimal forcePremium = force ? number(rates.getJSONObject("compulsory").getString("premium")) : BigDecimal.ZERO;
		BigDecimal vehicleTax = force ? number(rates.getString("vehicleTax")) : BigDecimal.ZERO;
		BigDecimal stampTax = force ? number(rates.getString("stampTax")) : BigDecimal.ZERO;
		return new JSONObject().put("premium", money(business.add(forcePremium).add(vehicleTax).add(stampTax)))
				.put("businessPremium", money(business)).put("forcePremium", money(forcePremium))
				.put("vehicleTaxAmount", money(vehicleTax)).put("stampTax", money(stampTax))
				.put("totalDiscountPremium", money(business.multiply(number(rates.getString("discountRate")))))
				.put("bizAlterableSpecialPromise", "").put("forceAlterableSpecialPromise", "").put("insuranceList", priced);
	}

	private JSONObject priceItem(JSONObject item, JSONObject car) throws JSONException {
		String dutyCode = item.optString("dutyCode");
		JSONObject rate = rates.getJSONObject("duties").optJSONObject(dutyCode);
		if (rate == null) {
			return null;
		}
		BigDecimal amount = number(item.optString("amount"));
		int seats = rate.optBoolean("perSeat") ? passengerSeats(car) : rate.optBoolean("seatsFromAmount") ? amount.intValue() : 0;
		BigDecimal premium = BigDecimal.ZERO;
		if (amount.signum() > 0) {
			BigDecimal sum = number(rate.getString("rate")).multiply(amount);
			if (rate.optBoolean("ofCarPrice")) {
				sum = sum.multiply(number(car.getString("price")));
			}
			premium = number(rate.getString("base")).add(sum).multiply(new BigDecimal(rate.optBoolean("perSeat") ? seats : 1));
		}
		return new JSONObject().put("dutyName", first(dutyName(dutyCode), item.optString("dutyName"))).put("dutyCode", dutyCode)
				.put("amount", item.optString("amount")).put("amountPs", item.optString("amountPs"))
				.put("seats", String.valueOf(seats)).put("totalActualPremium", money(premium)).put("premiumRate", "1.00");
	}

	/**
	 * The car a request is about: the model from autoModelCode, else the registered vehicle of the
	 * plate; autoModelCode stays empty when neither is known.
	 */
	private JSONObject car(JSONObject info, JSONObject brand) throws JSONException {
		String plate = brand.optString("vehicleLicenceCode");
		JSONObject vehicle = vehicle(plate);
		JSONObject model = model(first(brand.optString("autoModelCode"), vehicle != null ? vehicle.getString("autoModelCode") : ""));
		return new JSONObject().put("vehicleLicenceCode", plate)
				.put("autoModelCode", model != null ? model.getString("vehicleId") : "")
				.put("autoModelChnName", model != null ? model.getString("vehicleName") : "")
				.put("engineNo", first(brand.optString("engineNo"), vehicle != null ? vehicle.getString("engineNo") : ""))
				.put("vehicleFrameNo", first(brand.optString("vehicleFrameNo"), vehicle != null ? vehicle.getString("vehicleFrameNo") : ""))
				.put("firstRegisterDate", first(info.optString("firstRegisterDate"), vehicle != null ? vehicle.getString("firstRegisterDate") : ""))
				.put("vehicleSeats", first(brand.optString("vehicleSeats"), model != null ? model.getString("seats") : "", "5"))
				.put("price", model != null ? model.getString("purchasePrice")
						: first(info.optString("vehicleInsuredValue"), rates.getString("defaultCarPrice")));
	}

	private int passengerSeats(JSONObject car) throws JSONException {
		return Math.max(number(car.getString("vehicleSeats")).intValue() - 1, 0);
	}

	// ---------------------------------------------------------------- orders

	private synchronized String postInsure(JSONObject info, JSONObject brand, JSONObject detailed) throws JSONException {
		JSONObject car = car(info, brand);
		JSONArray items = detailed.optJSONArray("insuranceList");
		if ((items == null || items.length() == 0) && !"1".equals(info.optString("tpf"))) {
			return refuse(REFUSED, "请至少选择一个险种");
		}
		String certificateNo = first(info.optString("certificateNo"), info.optString("personCert"));
		String name = first(info.optString("personnelName"), info.optString("registeredName"));
		if (certificateNo.isEmpty() || name.isEmpty()) {
			return refuse(REFUSED, "被保险人信息不完整");
		}
		JSONObject quote = price(info, car, items != null ? items : new JSONArray());
		if (quote == null) {
			return refuse(REFUSED, "所选险种中有本地不能承保的险种");
		}
		String ecInsureId = info.optString("ecInsureId");
		if (ecInsureId.isEmpty() || order(ecInsureId) != null) {
			ecInsureId = newId("EC");
		}
		boolean business = new BigDecimal(quote.getString("businessPremium")).signum() > 0;
		boolean force = "1".equals(info.optString("tpf"));
		orders.add(new JSONObject().put("ecInsureId", ecInsureId).put("status", "1")
				.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("productName", business && force ? "商业险+交强险" : business ? "商业险" : "交强险")
				.put("certificateNo", certificateNo).put("personnelName", name)
				.put("vehicleLicenceCode", car.getString("vehicleLicenceCode"))
				.put("info", info).put("car", car).put("quote", quote));
		JSONObject reply = ok().put("statusCode", "002").put("ecInsureId", ecInsureId).put("premium", quote.getString("premium"))
				.put("applyPolicyStatus", "5").put("vehicle", new JSONObject().put("vehicleLicenceCode", car.getString("vehicleLicenceCode")));
		return new JSONArray().put(reply).toString();
	}

	private synchronized String orderList(JSONObject request) throws JSONException {
		boolean newCar = "1".equals(request.optString("newCarFlag"));
		JSONArray out = new JSONArray();
		for (JSONObject order : ordersOf(request.optString("certificateNo"))) {
			String plate = order.getString("vehicleLicenceCode");
			if (newCar ? plate.isEmpty() : plate.equals(request.optString("licenseNo"))) {
				out.put(listRow(order));
			}
		}
		return out.toString();
	}

	private synchronized String orderInfo(String idNumber, String plate) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject order : ordersOf(idNumber)) {
			if (plate.isEmpty() || plate.equals(order.getString("vehicleLicenceCode"))) {
				// Shaped like a quote package, as the app reads it.
				JSONObject row = copy(order.getJSONObject("quote"));
				JSONObject list = listRow(order);
				for (String key : new String[] { "statusCode", "message", "ecInsureId", "applyTime", "status", "productName",
						"personnelName", "vehicleLicenceCode" }) {
					row.put(key, list.getString(key));
				}
				out.put(row);
			}
		}
		return out.toString();
	}

	private synchronized String orderDetail(String ecInsureId) throws JSONException {
		JSONObject order = order(ecInsureId);
		if (order == null) {
			return refuse(REFUSED, "未找到订单" + ecInsureId);
		}
		JSONObject info = order.getJSONObject("info");
		JSONObject car = order.getJSONObject("car");
		JSONObject quote = order.getJSONObject("quote");
		boolean paid = "2".equals(order.getString("status"));
		boolean business = quote.getJSONArray("insuranceList").length() > 0;
		boolean force = "1".equals(info.optString("tpf"));
		String digits = ecInsureId.replaceAll("\\D", "");
		JSONObject city = city(info.optString("cityCode"));
		JSONArray duties = new JSONArray();
		JSONArray items = quote.getJSONArray("insuranceList");
		for (int i = 0; i < items.length(); i++) {
			duties.put(items.get(i));
		}
		if (force) {
			JSONObject compulsory = rates.getJSONObject("compulsory");
			duties.put(new JSONObject().put("dutyCode", compulsory.getString("dutyCode")).put("dutyName", compulsory.getString("dutyName"))
					.put("amountPs", compulsory.getString("amountPs")).put("totalActualPremium", quote.getString("forcePremium"))
					.put("premiumRate", "1.00").put("seats", "0"));
		}
		JSONObject distribution = new JSONObject().put("offerType", "1");
		for (String key : new String[] { "receiveName", "receiveMobile", "invoice", "sendDate", "receiveAddress", "receivePostcode" }) {
			distribution.put(key, info.optString(key));
		}
		JSONObject detail = ok()
				.put("bizApplyPolicyNo", business ? "TB108" + digits : "").put("bizPolicyNo", business && paid ? "P108" + digits : "")
				.put("forceApplyPolicyNo", force ? "TB105" + digits : "").put("forcePolicyNo", force && paid ? "P105" + digits : "")
				.put("insured", new JSONObject().put("personnelName", order.getString("personnelName")).put("certificateType", "1")
						.put("certificateNo", order.getString("certificateNo"))
						.put("insuredMobilePhone", info.optString("insuredMobilePhone"))
						.put("insuredEmail", info.optString("insuredEmail")).put("payType", "1"))
				.put("tempDistribution", distribution)
				.put("vehicle", new JSONObject().put("vehicleLicenceCode", car.getString("vehicleLicenceCode"))
						.put("autoModelChnName", car.getString("autoModelChnName")).put("engineNo", car.getString("engineNo"))
						.put("vehicleFrameNo", car.getString("vehicleFrameNo"))
						.put("firstRegisterDate", car.getString("firstRegisterDate")))
				.put("cityCode", info.optString("cityCode")).put("cityName", city != null ? city.getString("cityName") : "")
				.put("registeredName", first(info.optString("registeredName"), order.getString("personnelName")))
				.put("insuranceBeginTime", business ? info.optString("insuranceBeginTime") : "")
				.put("insuranceEndTime", business ? yearEnd(info.optString("insuranceBeginTime")) : "")
				.put("insuranceBeginTime_105", force ? info.optString("insuranceBeginTime_105") : "")
				.put("insuranceEndTime_105", force ? yearEnd(info.optString("insuranceBeginTime_105")) : "")
				.put("insuranceList", duties).put("vehicleTaxAmount", quote.getString("vehicleTaxAmount"))
				.put("stampTax", quote.getString("stampTax")).put("lateFeeAmount", "0.00")
				.put("totalActualSumPremium", quote.getString("premium"))
				.put("bizAlterableSpecialPromise", "").put("forceAlterableSpecialPromise", "");
		return new JSONArray().put(detail).toString();
	}

	private JSONObject listRow(JSONObject order) throws JSONException {
		return ok().put("ecInsureId", order.getString("ecInsureId")).put("productName", order.getString("productName"))
				.put("personnelName", order.getString("personnelName"))
				.put("vehicleLicenceCode", order.getString("vehicleLicenceCode")).put("applyTime", order.getString("applyTime"))
				.put("premium", order.getJSONObject("quote").getString("premium")).put("status", order.getString("status"))
				.put("payType", "1").put("orderPayClose", "0");
	}

	/** Orders whose insured person or car owner has this ID number. */
	private List<JSONObject> ordersOf(String idNumber) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject order : orders) {
			if (!idNumber.isEmpty() && (idNumber.equalsIgnoreCase(order.getString("certificateNo"))
					|| idNumber.equalsIgnoreCase(order.getJSONObject("info").optString("personCert")))) {
				out.add(order);
			}
		}
		return out;
	}

	private JSONObject order(String ecInsureId) {
		for (JSONObject order : orders) {
			if (order.optString("ecInsureId").equals(ecInsureId)) {
				return order;
			}
		}
		return null;
	}

	/** The billing service's pay page: the order and its amount, unpaid unless a test marked it paid. */
	private synchronized byte[] payPage(String ecInsureId) throws JSONException {
		JSONObject order = order(ecInsureId == null ? "" : ecInsureId);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>");
		if (order == null) {
			html.append("<h3>订单支付</h3><p>未找到订单 ").append(html(ecInsureId)).append("</p>");
		} else {
			boolean paid = "2".equals(order.getString("status"));
			html.append("<h3>订单支付</h3><p>订单号：").append(html(ecInsureId)).append("</p><p>被保险人：")
					.append(html(order.getString("personnelName"))).append("</p><p>车牌号：")
					.append(html(order.getString("vehicleLicenceCode"))).append("</p><p>应付金额：￥")
					.append(order.getJSONObject("quote").getString("premium")).append("</p><p>支付状态：")
					.append(paid ? "已支付" : "未支付").append("</p>");
			if (!paid) {
				html.append("<p>网上支付通道暂不可用，订单仍为未支付。</p>");
			}
		}
		return utf8(html.append("</body></html>").toString());
	}

	// ---------------------------------------------------------------- policies

	private String renewalDetail(JSONObject request) throws JSONException {
		List<JSONObject> found = policiesOf(request.optString("vehicleLicenceCode"), request.optString("policyNo"),
				request.optString("idNumber"));
		if (found.isEmpty()) {
			return ok().put("statusCode", REFUSED).put("message", "未查询到可续保的保单，请核对车牌号或保单号及证件号码")
					.put("insuranceList", new JSONArray()).toString();
		}
		JSONObject vehicle = vehicle(found.get(0).getString("vehicleLicenceCode"));
		JSONObject owner = vehicle.getJSONObject("owner");
		JSONObject model = model(vehicle.getString("autoModelCode"));
		JSONObject business = null, force = null;
		for (JSONObject policy : found) {
			if ("108".equals(policy.getString("planCode"))) {
				business = policy;
			} else {
				force = policy;
			}
		}
		// The renewal starts the day after last year's policy ends.
		LocalDate begin = policyEnd(business != null ? business : force).plusDays(1);
		LocalDate begin105 = force != null ? policyEnd(force).plusDays(1) : begin;
		JSONArray items = new JSONArray();
		JSONArray last = business != null ? business.getJSONArray("items") : new JSONArray();
		for (int i = 0; i < last.length(); i++) {
			JSONObject item = last.getJSONObject(i);
			items.put(new JSONObject().put("dutyName", dutyName(item.getString("dutyCode"))).put("dutyCode", item.getString("dutyCode"))
					.put("amount", item.getString("amount")).put("amountPs", item.getString("amountPs")));
		}
		return ok().put("statusCode", "000").put("cityCode", vehicle.getString("cityCode"))
				.put("departmentCode", city(vehicle.getString("cityCode")).getString("departmentCode"))
				.put("vehicleLicenceCode", vehicle.getString("vehicleLicenceCode")).put("insuranceList", items)
				.put("personCert", owner.getString("certificateNo")).put("certificateNo", owner.getString("certificateNo"))
				.put("insuranceBeginTime", begin.toString()).put("insuranceEndTime", begin.plusYears(1).minusDays(1).toString())
				.put("insuranceBeginTime_105", begin105.toString())
				.put("insuranceEndTime_105", begin105.plusYears(1).minusDays(1).toString())
				.put("rbCode", "").put("registeredName", owner.getString("personnelName")).put("certificateDate", "")
				.put("autoModelCode", model.getString("vehicleId")).put("engineNo", vehicle.getString("engineNo"))
				.put("exhaustCapability", model.getString("capacityId")).put("firstRegisterDate", vehicle.getString("firstRegisterDate"))
				.put("vehicleFrameNo", vehicle.getString("vehicleFrameNo")).put("vehicleSeats", model.getString("seats"))
				.put("vehicleStyle", "").put("fuelType", "").put("averageMile", "")
				.put("personnelName", owner.getString("personnelName")).put("insuredEmail", owner.getString("insuredEmail"))
				.put("insuredMobilePhone", owner.getString("insuredMobilePhone"))
				.put("receiveAddress", owner.getString("receiveAddress"))
				.put("latestPolicyNo_108", business != null ? business.getString("policyNo") : "")
				.put("latestPolicyNo_105", force != null ? force.getString("policyNo") : "")
				.put("personnelSex", owner.getString("personnelSex")).put("certificateType", "1")
				.put("personnelBirthday", owner.getString("personnelBirthday")).put("vehicleBrand", model.getString("brandName"))
				.put("gearBoxType", model.getString("gearBoxType")).put("autoModelChnName", model.getString("vehicleName"))
				.put("brandChnName", model.getString("brandChnName")).put("vehicleInsuredValue", model.getString("purchasePrice"))
				.put("brandName", model.getString("familyName")).toString();
	}

	/** One element per policy on the car of the given policy number, if the holder's ID matches. */
	private String policyDetail(JSONObject request) throws JSONException {
		List<JSONObject> found = policiesOf("", request.optString("policyNo"), request.optString("certificateNo"));
		if (found.isEmpty()) {
			return refuse(REFUSED, "未查询到保单信息，请核对保单号和证件号码");
		}
		JSONArray out = new JSONArray();
		for (JSONObject policy : found) {
			out.put(policyElement(policy));
		}
		return out.toString();
	}

	private JSONObject policyElement(JSONObject policy) throws JSONException {
		JSONObject vehicle = vehicle(policy.getString("vehicleLicenceCode"));
		JSONObject owner = vehicle.getJSONObject("owner");
		JSONObject car = car(new JSONObject(), new JSONObject().put("vehicleLicenceCode", vehicle.getString("vehicleLicenceCode")));
		boolean force = "105".equals(policy.getString("planCode"));
		LocalDate end = policyEnd(policy);
		LocalDate begin = end.minusYears(1).plusDays(1);
		JSONArray duties = new JSONArray();
		BigDecimal premium = BigDecimal.ZERO;
		BigDecimal insured = BigDecimal.ZERO;
		if (force) {
			JSONObject compulsory = rates.getJSONObject("compulsory");
			premium = number(compulsory.getString("premium"));
			insured = number(compulsory.getString("amountPs"));
			duties.put(new JSONObject().put("dutyName", compulsory.getString("dutyName")).put("amountPs", compulsory.getString("amountPs"))
					.put("totalActualPremium", money(premium)).put("premiumRate", "1.00"));
		} else {
			JSONArray items = policy.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject row = priceItem(items.getJSONObject(i), car);
				premium = premium.add(new BigDecimal(row.getString("totalActualPremium")));
				JSONObject rate = rates.getJSONObject("duties").getJSONObject(row.getString("dutyCode"));
				if ("carPrice".equals(rate.optString("insured"))) {
					insured = insured.add(number(car.getString("price")));
				} else if ("amount".equals(rate.optString("insured"))) {
					insured = insured.add(number(row.getString("amount")).multiply(new BigDecimal(rate.optBoolean("perSeat") ? passengerSeats(car) : 1)));
				}
				row.remove("amount");
				row.remove("seats");
				duties.put(row);
			}
		}
		// A policy may carry its own vehicleTaxAmount text (免征 for an exempt car): shown as is, no tax paid.
		BigDecimal paid = force && !policy.has("vehicleTaxAmount") ? premium.add(number(rates.getString("vehicleTax"))) : premium;
		JSONArray claims = new JSONArray();
		JSONArray list = policy.getJSONArray("claims");
		for (int i = 0; i < list.length(); i++) {
			JSONObject claim = list.getJSONObject(i);
			JSONArray progress = new JSONArray();
			JSONArray steps = claim.getJSONArray("progress");
			for (int j = 0; j < steps.length(); j++) {
				progress.put(new JSONObject().put("statusName", steps.getJSONObject(j).getString("statusName"))
						.put("statusDate", daysAgo(steps.getJSONObject(j).getInt("daysAgo"))));
			}
			int endCase = claim.getInt("endCaseDaysAgo");
			claims.put(new JSONObject().put("claimNo", claim.getString("claimNo")).put("accidentDate", daysAgo(claim.getInt("accidentDaysAgo")))
					.put("accidentCause", claim.getString("accidentCause")).put("statusName", claim.getString("statusName"))
					.put("endCaseDate", endCase < 0 ? "" : daysAgo(endCase)).put("claimAmountTotal", claim.getString("claimAmountTotal"))
					.put("isDied", claim.getString("isDied")).put("hasResponsibility", claim.getString("hasResponsibility"))
					.put("claimProgressList", progress));
		}
		JSONObject element = ok().put("planCode", policy.getString("planCode")).put("planName", force ? "交强险" : "商业险")
				.put("policyNo", policy.getString("policyNo")).put("insurerName", owner.getString("personnelName"))
				.put("applicantName", owner.getString("personnelName")).put("insuranceBeginTime", begin.toString())
				.put("insuranceEndTime", end.toString()).put("totalInsuredAmount", money(insured))
				.put("totalActualPremium", money(premium)).put("underwritMarkName", "已承保")
				.put("vehicle", new JSONObject().put("vehicleLicenceCode", vehicle.getString("vehicleLicenceCode"))
						.put("usageAttributeName", vehicle.getString("usageAttributeName")).put("engineNo", vehicle.getString("engineNo"))
						.put("vehicleFrameNo", vehicle.getString("vehicleFrameNo")).put("autoModelChnName", car.getString("autoModelChnName"))
						.put("steerCardVehicleTypeName", vehicle.getString("steerCardVehicleTypeName"))
						.put("vehicleTonnages", vehicle.getString("vehicleTonnages")).put("vehicleSeats", car.getString("vehicleSeats"))
						.put("firstRegisterDate", vehicle.getString("firstRegisterDate")).put("personnelName", owner.getString("personnelName")))
				.put("insuranceList", duties).put("lateFeeAmount", "0.00").put("ratioList", policy.getJSONArray("ratioList"))
				.put("actualPremium", money(paid)).put("arrearage", "0.00").put("payTime", begin.minusDays(3).toString())
				.put("paymentMode", policy.getString("paymentMode")).put("claimList", claims);
		if (force) {
			element.put("vehicleTaxAmount", policy.optString("vehicleTaxAmount", money(number(rates.getString("vehicleTax")))));
		}
		return element;
	}

	/**
	 * The policies on the car given by plate, or by the car of a policy number, when idNumber is its
	 * owner's; empty otherwise.
	 */
	private List<JSONObject> policiesOf(String plate, String policyNo, String idNumber) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (plate.isEmpty()) {
			for (int i = 0; i < policies.length(); i++) {
				if (!policyNo.isEmpty() && policies.getJSONObject(i).getString("policyNo").equalsIgnoreCase(policyNo)) {
					plate = policies.getJSONObject(i).getString("vehicleLicenceCode");
				}
			}
		}
		JSONObject vehicle = vehicle(plate);
		if (vehicle == null || !vehicle.getJSONObject("owner").getString("certificateNo").equalsIgnoreCase(idNumber)) {
			return out;
		}
		for (int i = 0; i < policies.length(); i++) {
			if (policies.getJSONObject(i).getString("vehicleLicenceCode").equals(plate)) {
				out.add(policies.getJSONObject(i));
			}
		}
		return out;
	}

	private LocalDate policyEnd(JSONObject policy) throws JSONException {
		return LocalDate.now().plusDays(policy.getInt("endsInDays"));
	}

	// ---------------------------------------------------------------- data lookups and helpers

	private JSONObject city(String cityCode) throws JSONException {
		return find(cities, "cityCode", cityCode);
	}

	private JSONObject vehicle(String plate) throws JSONException {
		return find(vehicles, "vehicleLicenceCode", plate);
	}

	private JSONObject model(String vehicleId) throws JSONException {
		for (JSONObject model : models) {
			if (model.getString("vehicleId").equals(vehicleId)) {
				return model;
			}
		}
		return null;
	}

	private String dutyName(String dutyCode) throws JSONException {
		JSONObject item = find(coverage, "dutycode", dutyCode);
		return item != null ? item.getString("dutyname") : "";
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (!value.isEmpty() && value.equals(array.getJSONObject(i).optString(key))) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	/** The app groups rows by their sort key and expects them in key order. */
	private static JSONArray sortedByKey(JSONArray array) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("key").compareTo(b.optString("key"));
			}
		});
		return new JSONArray(rows);
	}

	private String newId(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", sequence.incrementAndGet());
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("statusCode", "0").put("message", "");
	}

	private static String refuse(String statusCode, String message) {
		try {
			return new JSONArray().put(new JSONObject().put("statusCode", statusCode).put("message", message)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject copy(JSONObject object) throws JSONException {
		return new JSONObject(object.toString());
	}

	private static void set(JSONObject object, String key, String value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject json(String text) throws JSONException {
		return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
	}

	private static String param(Map<String, String> params, String name) {
		String value = params.get(name);
		return value != null ? value : "";
	}

	private static String first(String... values) {
		for (String value : values) {
			if (value != null && !value.isEmpty()) {
				return value;
			}
		}
		return "";
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** "y-m-d", padded or not, possibly followed by a time; null when it is no date. */
	private static LocalDate date(String text) {
		String[] parts = text.trim().split("\\D+");
		try {
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String yearEnd(String begin) {
		LocalDate date = date(begin);
		return date != null ? date.plusYears(1).minusDays(1).toString() : "";
	}

	private static String daysAgo(int days) {
		return LocalDate.now().minusDays(days).toString();
	}

	private static List<Element> children(Element parent) {
		List<Element> out = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				out.add((Element) node);
			}
		}
		return out;
	}

	private static byte[] fault(String message) {
		return utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String html(String text) {
		return escape(text == null ? "" : text).replace("\"", "&quot;");
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> out = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return out;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static String text(String name) throws IOException {
		byte[] bytes = resource(name);
		if (bytes == null) {
			throw new IOException("missing data file orderservice/" + name);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = OrderServiceStandIn.class.getResourceAsStream("/orderservice/" + name);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
