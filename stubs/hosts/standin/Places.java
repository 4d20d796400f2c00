// Stand-in for the map provider's geocoding and the weather service: the small gazetteer of the REST stand-in.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;

/**
 * The places it knows, named in English and Chinese, with a yearly mean temperature. Reverse geocoding (in place of
 * the map provider's geocoding service) answers with the nearest place; the weather of a place is worked out from its
 * mean, its latitude's seasons and the date.
 */
final class Places {

    // lat; lng; country code; English|Chinese names of country; province; city; district; yearly mean in °C
    private static final String[] TABLE = {
            "22.5431;114.0579;CN;China|中国;Guangdong|广东省;Shenzhen|深圳市;Futian|福田区;23",
            "23.1291;113.2644;CN;China|中国;Guangdong|广东省;Guangzhou|广州市;Yuexiu|越秀区;22",
            "39.9042;116.4074;CN;China|中国;Beijing|北京市;Beijing|北京市;Dongcheng|东城区;13",
            "31.2304;121.4737;CN;China|中国;Shanghai|上海市;Shanghai|上海市;Huangpu|黄浦区;17",
            "22.3193;114.1694;HK;Hong Kong|香港;Hong Kong|香港;Hong Kong|香港;Yau Tsim Mong|油尖旺区;23",
            "51.5074;-0.1278;GB;United Kingdom|英国;England|英格兰;London|伦敦;Westminster|威斯敏斯特;11",
            "52.5200;13.4050;DE;Germany|德国;Berlin|柏林州;Berlin|柏林;Mitte|米特区;10",
            "40.7128;-74.0060;US;United States|美国;New York|纽约州;New York|纽约;Manhattan|曼哈顿;13",
            "-33.8688;151.2093;AU;Australia|澳大利亚;New South Wales|新南威尔士州;Sydney|悉尼;Sydney CBD|悉尼市中心;18",
            "-23.5505;-46.6333;BR;Brazil|巴西;Sao Paulo|圣保罗州;Sao Paulo|圣保罗;Se|塞区;19",
    };
    // condition codes the app draws (see the health pages' icon mapping)
    private static final String[] CONDITIONS = {"00", "01", "02", "03", "04", "07", "08", "09"};

    final double lat, lng;
    final String countryCode;
    final String[][] names = new String[4][]; // country, province, city, district; each {English, Chinese}
    final int mean;

    private Places(String row) {
        String[] f = row.split(";");
        lat = Double.parseDouble(f[0]);
        lng = Double.parseDouble(f[1]);
        countryCode = f[2];
        for (int i = 0; i < 4; i++) {
            names[i] = f[3 + i].split("\\|");
        }
        mean = Integer.parseInt(f[7]);
    }

    /** The known place nearest to the point (great-circle distance). */
    static Places nearest(double lat, double lng) {
        Places best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String row : TABLE) {
            Places p = new Places(row);
            double a = Math.pow(Math.sin(Math.toRadians(p.lat - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(Math.toRadians(p.lng - lng) / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = p;
            }
        }
        return best;
    }

    /** The place with this district, city or province name in either language, or null. */
    static Places named(String name) {
        for (int level = 3; level > 0 && name != null; level--) {
            for (String row : TABLE) {
                Places p = new Places(row);
                if (name.equalsIgnoreCase(p.names[level][0]) || name.equals(p.names[level][1])) {
                    return p;
                }
            }
        }
        return null;
    }

    /** {lat, lng} from "lat,lng", or null. */
    static double[] point(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A reply shaped like the geocoding service's JSON for the point "lat,lng". */
    static JsonObject geocode(String latlng, String language) {
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        String[] ll = latlng == null ? new String[0] : latlng.split(",");
        double[] point = ll.length == 2 ? point(ll[0], ll[1]) : null;
        if (point != null) {
            Places p = nearest(point[0], point[1]);
            int zh = language != null && language.startsWith("zh") ? 1 : 0;
            JsonObject plusCode = new JsonObject();
            plusCode.addProperty("global_code", plusCode(point[0], point[1]));
            reply.add("plus_code", plusCode);
            JsonArray components = new JsonArray();
            components.add(component(p.names[3][zh], p.names[3][zh], "sublocality_level_1", "sublocality", "political"));
            components.add(component(p.names[2][zh], p.names[2][zh], "locality", "political"));
            components.add(component(p.names[1][zh], p.names[1][zh], "administrative_area_level_1", "political"));
            components.add(component(p.names[0][zh], p.countryCode, "country", "political"));
            JsonObject result = new JsonObject();
            result.add("address_components", components);
            result.addProperty("formatted_address", p.names[3][zh] + ", " + p.names[2][zh] + ", " + p.names[0][zh]);
            results.add(result);
        }
        reply.add("results", results);
        reply.addProperty("status", point != null ? "OK" : "INVALID_REQUEST");
        return reply;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray t = new JsonArray();
        for (String type : types) {
            t.add(type);
        }
        c.add("types", t);
        return c;
    }

    /** The 10-digit Open Location Code of the point. */
    private static String plusCode(double lat, double lng) {
        String digits = "23456789CFGHJMPQRVWX";
        double la = Math.min(Math.max(lat + 90, 0), 179.999999), lo = ((lng + 180) % 360 + 360) % 360;
        StringBuilder code = new StringBuilder();
        double resolution = 20;
        for (int i = 0; i < 5; i++) {
            int a = (int) (la / resolution), b = (int) (lo / resolution);
            la -= a * resolution;
            lo -= b * resolution;
            code.append(digits.charAt(a)).append(digits.charAt(b));
            if (i == 3) {
                code.append('+');
            }
            resolution /= 20;
        }
        return code.toString();
    }

    /** Today's weather and a three-day forecast (whole-degree strings) for this place, named in English or Chinese. */
    JsonObject weather(boolean zh, LocalDate today, int hour) {
        JsonObject bean = new JsonObject();
        JsonArray days = new JsonArray();
        int[] todayRange = null;
        for (int i = 0; i < 3; i++) {
            LocalDate date = today.plusDays(i);
            Random random = new Random((names[2][0] + date).hashCode());
            // coldest in mid-January north of the equator, in mid-July south of it
            double season = -Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.25) * Math.signum(lat);
            double middle = mean + Math.min(14, Math.abs(lat) * 0.3) * season + random.nextInt(5) - 2;
            int spread = 3 + random.nextInt(4);
            int[] range = {(int) Math.round(middle - spread), (int) Math.round(middle + spread)};
            JsonObject day = new JsonObject();
            day.addProperty("day", date.toString());
            day.addProperty("dayCondCode", CONDITIONS[random.nextInt(CONDITIONS.length)]);
            day.addProperty("min", String.valueOf(range[0]));
            day.addProperty("max", String.valueOf(range[1]));
            days.add(day);
            if (i == 0) {
                todayRange = range;
                bean.addProperty("condCode", day.get("dayCondCode").getAsString());
            }
        }
        // warmest at 15:00, coldest at 03:00
        double phase = (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2;
        long now = System.currentTimeMillis();
        bean.addProperty("city", names[2][zh ? 1 : 0]);
        bean.addProperty("tmp", String.valueOf(Math.round(todayRange[0] + (todayRange[1] - todayRange[0]) * phase)));
        bean.addProperty("createTime", now);
        bean.addProperty("updateTime", now);
        bean.add("dayList", days);
        return bean;
    }
}
