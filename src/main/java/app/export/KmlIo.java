/*
 * Converts the app's places and routes to and from KML XML through a DOM tree. For export,
 * groupByFolder collects the folder ids in use and passes them to FolderPathResolver. writeKml
 * takes a map from folder id to slash-separated path and normalizes each path. It puts items
 * without a folder directly under Document, builds one nested Folder element per path level, then
 * writes the tree as indented UTF-8. For import, readKml parses a stream and walks depth-first
 * from the first Document (or kml) element. parseFolder and parsePlacemarks share one ItemBuffer,
 * appending a PlacemarkData for each usable geometry and counting placemarks that produced none.
 */
package app.export;

import android.content.Context;
import android.text.TextUtils;

import app.folders.FolderPathResolver;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;

import app.ads2.ItemBuffer;
import app.ads2.PlacemarkData;
import app.ads2.TypedItemList;
import app.data.FolderRepository2;
import app.fragment.FragmentHelpers;
import app.util.StringFormatter;


import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes KML place and route files.
 */
public final class KmlIo {
    /**
     * The constructor stores a Context and a FolderRepository2 here.
     */
    public Object context;
    /**
     * Used only by groupByFolder, which casts it to FolderRepository2.
     */
    public Object source;

    public KmlIo(Context context, FolderRepository2 source) {
        this.context = context;
        this.source = source;
    }

    /**
     * The name element is always written. A description element is added only when the address is
     * non-null and non-empty. The coordinates follow KML order, longitude then latitude then
     * altitude, so latitude 48.85, longitude 2.35 and altitude 0.0 become "2.35,48.85,0.0".
     */
    public static Element createPlacemark(Document document, PlaceLocation place) {
        Element placemark = document.createElement("Placemark");
        String name = place.getName();
        Element nameElement = document.createElement("name");
        StringFormatter.appendTextElement(document, name, nameElement, placemark, nameElement);
        if(place.getAddress() != null && !place.getAddress().isEmpty()) {
            String description = place.getAddress();
            Element descriptionElement = document.createElement("description");
            StringFormatter.appendTextElement(document, description, descriptionElement, placemark, descriptionElement);
        }

        Element point = document.createElement("Point");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(place.getLongitude());
        stringBuilder.append(",");
        stringBuilder.append(place.getLatitude());
        stringBuilder.append(",");
        stringBuilder.append(place.getAltitude());

        String coordinates = stringBuilder.toString();
        Element coordinatesElement = document.createElement("coordinates");
        StringFormatter.appendTextElement(document, coordinates, coordinatesElement, point, coordinatesElement);
        placemark.appendChild(point);

        return placemark;
    }

    /**
     * Each coordinate becomes a lon,lat,alt tuple, and tuples are separated by single spaces. A
     * null altitude is written as 0.0, so coordinates (lat 1, lon 2, no altitude) and (lat 3, lon
     * 4, altitude 10) give "2.0,1.0,0.0 4.0,3.0,10.0". A route with no coordinates gets an empty
     * coordinates element.
     */
    public static Element createRoutePlacemark(Document document, Route route) {
        Element placemark = document.createElement("Placemark");
        String name = route.getName();
        Element nameElement = document.createElement("name");
        StringFormatter.appendTextElement(document, name, nameElement, placemark, nameElement);
        Element lineString = document.createElement("LineString");
        StringBuilder coordinatesBuilder = new StringBuilder();

        Iterator it = route.getCoordinates().iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            Coordinate coordinate = (Coordinate)obj;
            if(coordinatesBuilder.length() > 0) {
                coordinatesBuilder.append(' ');
            }

            double altitude = coordinate.getAltitude() == null ? 0. : coordinate.getAltitude().doubleValue();
            coordinatesBuilder.append(coordinate.getLongitude());
            coordinatesBuilder.append(',');
            coordinatesBuilder.append(coordinate.getLatitude());
            coordinatesBuilder.append(',');
            coordinatesBuilder.append(altitude);
        }

        String coordinates = coordinatesBuilder.toString();
        Element coordinatesElement = document.createElement("coordinates");
        StringFormatter.appendTextElement(document, coordinates, coordinatesElement, lineString, coordinatesElement);
        placemark.appendChild(lineString);

        return placemark;
    }

    /**
     * Returns {longitude, latitude, altitude}, using 0.0 when the third part is absent; parts
     * beyond the third are ignored. Fewer than two parts, or any part that does not parse, gives
     * null instead of an exception. For example, " 2.35, 48.85" gives {2.35, 48.85, 0.0}, and
     * "2.35" gives null.
     */
    public static double[] parseCoordinates(String raw) {
        String[] parts = raw.split(",");
        if(parts.length >= 2) {
            try {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts.length >= 3 ? Double.parseDouble(parts[2].trim()) : 0.0};
            }
            catch(NumberFormatException ignored) {
            }
        }
        return null;
    }

    /**
     * Only direct children are searched, and the first one with a matching tag wins. Its value
     * comes from its first child node alone, so an empty element, or one whose first child is an
     * element, yields null.
     */
    public static String getChildText(Node node, String tag) {
        NodeList children = node.getChildNodes();
        for(int index = 0; index < children.getLength(); ++index) {
            Node child = children.item(index);
            if(tag.equals(child.getNodeName())) {
                Node firstChild = child.getFirstChild();
                return firstChild != null ? firstChild.getNodeValue() : null;
            }
        }

        return null;
    }

    /**
     * Places and routes without a folder id are skipped, and the set removes ids that several
     * items share, so each id reaches FolderPathResolver once.
     */
    public final HashMap groupByFolder(List placeList, List routeList) {
        HashSet folderIds = new HashSet();
        for(Object object: placeList) {
            if(((PlaceLocation)object).getFolderId() != null) {
                folderIds.add(((PlaceLocation)object).getFolderId());
            }
        }

        for(Object object1: routeList) {
            if(((Route)object1).getFolderId() != null) {
                folderIds.add(((Route)object1).getFolderId());
            }
        }

        return FolderPathResolver.folderPaths(((FolderRepository2)this.source), folderIds);
    }

    /**
     * Each segment is trimmed and empty segments are dropped, so " A / /B/ " becomes "A/B". Null
     * input, or input made only of slashes and spaces, gives null, which writeKml treats as the
     * document root.
     */
    public static String normalizeFolderPath(String path) {
        if(path != null) {
            StringBuilder builder = new StringBuilder();

            String[] parts = path.split("/");
            for(int index = 0; index < parts.length; ++index) {
                String part = parts[index].trim();
                if(!part.isEmpty()) {
                    if(builder.length() > 0) {
                        builder.append('/');
                    }

                    builder.append(part);
                }
            }

            if(builder.length() == 0) {
                return null;
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * Recurses into nested Folder elements, passing down the accumulated path. Elements other than
     * Folder and Placemark are skipped, along with everything inside them.
     */
    public static void parseFolder(Node node, String currentPath, ItemBuffer outItems) {
        NodeList children = node.getChildNodes();
        for(int index = 0; index < children.getLength(); ++index) {
            Node child = children.item(index);
            if("Folder".equals(child.getNodeName())) {
                String folderName = KmlIo.getChildText(child, "name");
                // A Folder without a name, or with an empty one, keeps the parent path. Otherwise
                // its name is appended after a slash, so "Trips" plus "Rome" gives "Trips/Rome".
                // At the root, where the current path is null, the path is the name alone. Names
                // are not trimmed here.
                String folderPath = folderName == null || folderName.isEmpty() ? currentPath : (currentPath == null ? folderName : FragmentHelpers.concatThree(currentPath, "/", folderName));
                KmlIo.parseFolder(child, folderPath, outItems);
            }
            else if("Placemark".equals(child.getNodeName())) {
                boolean success = KmlIo.parsePlacemarks(child, KmlIo.getChildText(child, "name"), KmlIo.getChildText(child, "description"), currentPath, outItems);
                // Count placemarks that yielded no usable geometry
                if(!success) {
                    ++outItems.limit;
                }
            }
        }
    }

    /**
     * Each usable Point or LineString adds its own item, so one placemark can yield several items.
     * Type 0 marks a point, with latitude and longitude swapped back from KML order. Type 1 marks
     * a line, which leaves the scalar coordinates at zero and carries the point list.
     * MultiGeometry recurses into the same buffer. The return value tells whether anything at all
     * was added.
     */
    public static boolean parsePlacemarks(Node node, String name, String description, String folderPath, ItemBuffer outItems) {
        ArrayList items = outItems.items;
        boolean found = false;
        NodeList children = node.getChildNodes();
        for(int index = 0; index < children.getLength(); ++index) {
            Node child = children.item(index);
            String nodeName = child.getNodeName();
            if("Point".equals(nodeName)) {
                String coordinatesText = KmlIo.getChildText(child, "coordinates");
                if(coordinatesText != null) {
                    double[] point = KmlIo.parseCoordinates(coordinatesText.trim());
                    if(point != null) {
                        items.add(new PlacemarkData(name, description, 0, point[1], point[0], point[2], null, folderPath));
                        found = true;
                    }
                }
            }
            else if("LineString".equals(nodeName)) {
                String coordinatesText = KmlIo.getChildText(child, "coordinates");
                if(coordinatesText != null) {
                    String trimmed = coordinatesText.trim();
                    ArrayList points = new ArrayList();
                    // Tuples are split on any run of whitespace. Tuples that do not parse are
                    // dropped silently, so "1,2 x 3,4" yields two points.
                    String[] tuples = trimmed.trim().split("\\s+");
                    for(int tupleIndex = 0; tupleIndex < tuples.length; ++tupleIndex) {
                        double[] point = KmlIo.parseCoordinates(tuples[tupleIndex]);
                        if(point != null) {
                            points.add(point);
                        }
                    }

                    // A LineString with no valid tuple adds nothing and does not count as found.
                    if(!points.isEmpty()) {
                        items.add(new PlacemarkData(name, description, 1, 0., 0., 0., points, folderPath));
                        found = true;
                    }
                }
            }
            else if("MultiGeometry".equals(nodeName) && KmlIo.parsePlacemarks(child, name, description, folderPath, outItems)) {
                found = true;
            }
        }

        return found;
    }

    public static TypedItemList readKml(FileInputStream in) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations so external entities are never resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch(ParserConfigurationException ignored) {
            // Parsers without this feature keep their default handling
        }
        // The whole stream is read into memory. The stream is not closed here.
        Document document = factory.newDocumentBuilder().parse(in);
        ItemBuffer buffer = new ItemBuffer(0);
        // getElementsByTagName searches the whole tree in document order, but only the first
        // Document is walked. The kml root is used only when there is no Document at all. With
        // neither, the result is empty.
        NodeList documentNodes = document.getElementsByTagName("Document");
        if(documentNodes.getLength() > 0) {
            KmlIo.parseFolder(documentNodes.item(0), null, buffer);
        }
        else {
            NodeList kmlNodes = document.getElementsByTagName("kml");
            if(kmlNodes.getLength() > 0) {
                KmlIo.parseFolder(kmlNodes.item(0), null, buffer);
            }
        }

        // The second value is the number of placemarks, counted in parseFolder, that produced no
        // item.
        return new TypedItemList(buffer.items, buffer.limit);
    }

    public final void writeKml(FileOutputStream out, List placeList, List routeList, HashMap folderPathMap) throws ParserConfigurationException, TransformerException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element kmlElement = document.createElement("kml");
        // The KML namespace is set as a plain attribute on a document built without namespace
        // awareness.
        kmlElement.setAttribute("xmlns", "http://www.opengis.net/kml/2.2");
        document.appendChild(kmlElement);
        Element documentElement = document.createElement("Document");
        // The Document element is named with the app_name string resource, which is why this
        // method needs a Context.
        String appName = ((Context)this.context).getString(R.string.app_name);
        Element nameElement = document.createElement("name");
        StringFormatter.appendTextElement(document, appName, nameElement, documentElement, nameElement);
        kmlElement.appendChild(documentElement);
        // LinkedHashMap keeps folders in the order their first place appears, and this order
        // decides the order of the Folder elements.
        LinkedHashMap placesByFolder = new LinkedHashMap();
        ArrayList rootPlaces = new ArrayList();
        for(Object object: placeList) {
            PlaceLocation place = (PlaceLocation)object;
            // A folder id that is missing from the map gives a null path, so that place is
            // exported at the root.
            String folderPath = place.getFolderId() == null ? null : ((String)folderPathMap.get(place.getFolderId()));
            String normalizedPath = KmlIo.normalizeFolderPath(folderPath);
            if(normalizedPath == null) {
                rootPlaces.add(place);
            }
            else {
                Object folderPlaces = placesByFolder.computeIfAbsent(normalizedPath, key -> new ArrayList());
                ((List)folderPlaces).add(place);
            }
        }

        LinkedHashMap routesByFolder = new LinkedHashMap();
        ArrayList rootRoutes = new ArrayList();
        for(Object object1: routeList) {
            Route route = (Route)object1;
            String folderPath = route.getFolderId() == null ? null : ((String)folderPathMap.get(route.getFolderId()));
            String normalizedPath = KmlIo.normalizeFolderPath(folderPath);
            if(normalizedPath == null) {
                rootRoutes.add(route);
            }
            else {
                Object folderRoutes = routesByFolder.computeIfAbsent(normalizedPath, key -> new ArrayList());
                ((List)folderRoutes).add(route);
            }
        }

        // Items at the root come first, places before routes, and folders follow them.
        for(Object object3: rootPlaces) {
            documentElement.appendChild(KmlIo.createPlacemark(document, ((PlaceLocation)object3)));
        }

        for(Object object4: rootRoutes) {
            documentElement.appendChild(KmlIo.createRoutePlacemark(document, ((Route)object4)));
        }

        LinkedHashMap foldersByPath = new LinkedHashMap();
        // Place folders are listed first, followed by folders that only routes use. contains drops
        // duplicates, so each path is built once.
        ArrayList folderPaths = new ArrayList(placesByFolder.keySet());
        for(Object object2: routesByFolder.keySet()) {
            if(!folderPaths.contains(((String)object2))) {
                folderPaths.add(((String)object2));
            }
        }

        for(Object object5: folderPaths) {
            String path = (String)object5;
            if(foldersByPath.containsKey(path)) {
                continue;
            }

            // Create each missing folder level along the path
            String[] parts = path.split("/");
            StringBuilder sb = new StringBuilder();
            Element parent = documentElement;
            for(int index = 0; index < parts.length; ++index) {
                String part = parts[index];
                if(!part.trim().isEmpty()) {
                    if(sb.length() > 0) {
                        sb.append('/');
                    }

                    sb.append(part.trim());
                    String partialPath = sb.toString();
                    // Existing ancestor folders are reused instead of duplicated. For example,
                    // paths "A/B" and then "A/C" produce one A folder holding B and C.
                    if(foldersByPath.containsKey(partialPath)) {
                        parent = (Element)foldersByPath.get(partialPath);
                        continue;
                    }

                    Element folder = document.createElement("Folder");
                    String name = part.trim();
                    Element folderNameElement = document.createElement("name");

                    StringFormatter.appendTextElement(document, name, folderNameElement, folder, folderNameElement);
                    parent.appendChild(folder);
                    foldersByPath.put(partialPath, folder);
                    parent = folder;
                }
            }
        }

        // Each key was added to foldersByPath while the paths were built, so placemarks land in
        // the deepest Folder of their normalized path.
        for(Object object6: placesByFolder.entrySet()) {
            Map.Entry entry = (Map.Entry)object6;
            Element folder = (Element)foldersByPath.get(entry.getKey());
            if(folder != null) {
                for(Object object7: (List)entry.getValue()) {
                    folder.appendChild(KmlIo.createPlacemark(document, ((PlaceLocation)object7)));
                }
            }
        }

        for(Object object8: routesByFolder.entrySet()) {
            Map.Entry entry = (Map.Entry)object8;
            Element folder = (Element)foldersByPath.get(entry.getKey());
            if(folder == null) {
                continue;
            }

            for(Object object9: (List)entry.getValue()) {
                folder.appendChild(KmlIo.createRoutePlacemark(document, ((Route)object9)));
            }
        }

        // Writes with UTF-8 encoding and indentation to the given stream. The stream is not closed
        // here.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty("encoding", "UTF-8");
        transformer.setOutputProperty("indent", "yes");
        transformer.transform(new DOMSource(document), new StreamResult(out));
    }

    /**
     * This constructor leaves context and source null. The static helpers still work, but writeKml
     * and groupByFolder then fail with a NullPointerException.
     */
    public KmlIo() {}
}
