/*
 * Loads and saves three key-mapping configurations as XML in the root of external storage: TV
 * remote models, game pad models, and a name-to-text map of third-party devices. The two list
 * readers use the file on external storage when it exists and otherwise read a same-named asset
 * bundled with the app. They walk the document with a pull parser: each model start tag creates a
 * bean, its child tags fill that bean's fields, and the model end tag appends it to the result.
 * The writers overwrite the file using the same element and attribute names the readers expect.
 * Parsing state (the open stream, the current file and the bean being built) lives in instance
 * fields that each call replaces.
 */
package mobi.zendanix.sdk.control.matching_model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.zendanix.sdk.control.bean.GamePadControlEvent;
import mobi.zendanix.sdk.control.bean.RemoteControlEvent;
import mobi.zendanix.sdk.control.bean.ThirdPartyDevice;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Context is needed both to open bundled assets and to show toasts. The device map is fetched
 * once, so later custom reads keep adding to the map taken here.
 */
public class ReadWriteXml {
    /**
     * Holds the TV entry that readXml is currently filling. It is set on a TV start tag and reset
     * to null once that entry has been appended on the matching end tag.
     */
    public RemoteControlEvent currentRemoteControl;
    /**
     * Each read method replaces this field with the stream it opens and closes it in its finally
     * block.
     */
    InputStream is;
    /**
     * Set by findFile and by each reader. The writers declare a local file instead, so they leave
     * this field untouched.
     */
    File file;
    Context context;
    /**
     * Rebuilt by searchFile for every matching file. Only the most recent match stays reachable
     * through this field.
     */
    HashMap<String, Object> rowItem;
    /**
     * Numbers the matches found by searchFile. It is never reset, so numbering continues across
     * calls on the same instance.
     */
    int index = 0;
    /**
     * Holds the game pad entry that readXmlForGamePad is currently filling. Unlike the remote
     * reader, this reader does not clear it after appending, so it still refers to the last model
     * parsed.
     */
    public GamePadControlEvent gamePdControlEvent;
    /**
     * Receives the pairs parsed by readXmlForCustom. The same map instance is returned to the
     * caller.
     */
    Map<String, String> thirdPartyDevices;
    ThirdPartyDevice thirdPartyDevice = null;

    public ReadWriteXml(Context context) {
        this.context = context;
        // The device holder comes from a shared singleton, so every ReadWriteXml instance works
        // against the same holder.
        thirdPartyDevice = ThirdPartyDevice.getInstance(); // 单例模式获取实例
        thirdPartyDevices = thirdPartyDevice.getThirdPartyDevice(); // 获取哈希映射
    }

    /**
     * 寻找文件 发现TV型号配置列表，不存在时创建
     */
    public boolean findFile() {

        // Only the remote-control file is checked here. Once an empty file has been created,
        // readXml will pick that SD file instead of falling back to the bundled asset.
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(sdCardDir, "RemoteControlDivce.xml");
        // An existing file is kept as is. Only a missing file gets created, and only a failure to
        // create it returns false.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.d("文件生成", "文件生成错误");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 读取游戏手柄XML配置文件内容，SD卡上不存在时读取Assets目录下的文件
     */
    public List<GamePadControlEvent> readXmlForGamePad() throws IOException {
        // 寻找文件
        File sdCardDir = Environment.getExternalStorageDirectory();
        // The path is stored in the shared file field. The existence test below decides between
        // the user-editable copy and the default asset.
        file = new File(sdCardDir, "GamePadControlDivce.xml");
        if (!file.exists()) {
            is = context.getAssets().open("GamePadControlDivce.xml");

        } else {
            is = new FileInputStream(file);
        }
        // Stays null only if an exception is thrown before the START_DOCUMENT event is handled.
        // Otherwise the caller gets a list, possibly empty.
        List<GamePadControlEvent> gamePadControlEvents = null;
        // 获得pull解析器对象
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // Every parse error is caught and only printed, so callers see a shorter list, not an
        // exception. The stream is closed on either path.
        try {
            // 获取输入流源以及编码类型
            xmlPullParser.setInput(is, "UTF-8");
            // 获得事件类型
            int eventType = xmlPullParser.getEventType();
            // Child tags are matched by name, not by position, so their order inside GamePadModel
            // does not matter. Unknown tags are ignored.
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The first event after setInput is START_DOCUMENT, so the list exists
                        // before any model tag is seen.
                        gamePadControlEvents = new ArrayList<GamePadControlEvent>();
                        break;
                    case XmlPullParser.START_TAG:                // 标签解析
                        String tagName = xmlPullParser.getName(); // 获取标签名字
                        // 根据不同的标签名字注解不同的属性
                        if ("GamePadModel".equals(tagName)) {
                            // Starts a new bean for each GamePadModel element. exDeviceName is
                            // null when the attribute is absent.
                            gamePdControlEvent = new GamePadControlEvent();
                            gamePdControlEvent.setExDeviceName(xmlPullParser
                                    .getAttributeValue(null, "exDeviceName"));
                        } else if ("dpadUp".equals(tagName)) {
                            // nextText moves the parser to the end tag of this element, and the
                            // loop's next() then continues past it. Text such as "19" gives 19,
                            // while non-numeric text throws and ends the whole parse through the
                            // catch below.
                            gamePdControlEvent.setDpadUp(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("dpadDown".equals(tagName)) {
                            gamePdControlEvent.setDpadDown(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("dpadLeft".equals(tagName)) {
                            gamePdControlEvent.setDpadLeft(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("dpadRight".equals(tagName)) {
                            gamePdControlEvent.setDpadRight(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonMenu".equals(tagName)) {
                            gamePdControlEvent.setButtonMenu(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("keycodeBack".equals(tagName)) {
                            // The back button is stored under the keycodeBack tag. The game pad
                            // writer uses the same tag name, so the value reads back unchanged.
                            gamePdControlEvent.setButtonBack(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonThumbL".equals(tagName)) {
                            gamePdControlEvent.setButtonThumbL(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonThumbR".equals(tagName)) {
                            gamePdControlEvent.setButtonThumbR(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonA".equals(tagName)) {
                            gamePdControlEvent.setButtonA(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonB".equals(tagName)) {
                            gamePdControlEvent.setButtonB(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonX".equals(tagName)) {
                            gamePdControlEvent.setButtonX(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonY".equals(tagName)) {
                            gamePdControlEvent.setButtonY(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonL1".equals(tagName)) {
                            gamePdControlEvent.setButtonL1(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonL2".equals(tagName)) {
                            gamePdControlEvent.setButtonL2(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonR1".equals(tagName)) {
                            gamePdControlEvent.setButtonR1(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonR2".equals(tagName)) {
                            gamePdControlEvent.setButtonR2(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("buttonStart".equals(tagName)) {
                            gamePdControlEvent.setButtonStart(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:                            // 标签的结束标签
                        // The bean is appended only here, on the closing GamePadModel tag. A file
                        // cut off inside a model therefore loses that last model.
                        if ("GamePadModel".equals(xmlPullParser.getName())) {
                            if (gamePdControlEvent != null) {
                                gamePadControlEvents.add(gamePdControlEvent);
                                // This resets the remote-control field, not gamePdControlEvent.
                                currentRemoteControl = null;
                            }
                        }
                        break;
                }

                // 下一个事件类型
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            is.close();
        }
        // Logs the list through its toString, which prints "null" when no list was created.
        Log.d("readXml", "gamePadControlEvents = " + gamePadControlEvents);
        return gamePadControlEvents;
    }

    /**
     * 读取遥控器XML配置文件内容，SD卡上不存在时读取Assets目录下的文件
     */
    public List<RemoteControlEvent> readXml() throws IOException {
        // 寻找文件
        File sdCardDir = Environment.getExternalStorageDirectory();
        // Same source choice as the game pad reader: the external file when present, otherwise the
        // RemoteControlDivce.xml asset.
        file = new File(sdCardDir, "RemoteControlDivce.xml");
        if (!file.exists()) {
            is = context.getAssets().open("RemoteControlDivce.xml");

        } else {
            is = new FileInputStream(file);
        }
        List<RemoteControlEvent> remoteControlEvents = null;
        // 获得pull解析器对象
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            // 获取输入流源以及编码类型
            xmlPullParser.setInput(is, "UTF-8");
            // 获得事件类型
            int eventType = xmlPullParser.getEventType();
            // Children of TV may appear in any order, because each one is dispatched by its tag
            // name.
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        remoteControlEvents = new ArrayList<RemoteControlEvent>();
                        break;
                    case XmlPullParser.START_TAG:            // 标签解析
                        String tagName = xmlPullParser.getName();    // 获取标签名字
                        // 根据不同的标签名字注解不同的属性
                        if ("TV".equals(tagName)) {                 // 标签的属性和内容解析
                            // A fresh bean per TV element. The TVModel attribute becomes its model
                            // name and is null if missing.
                            currentRemoteControl = new RemoteControlEvent();
                            currentRemoteControl.setTVModel(xmlPullParser.getAttributeValue(null, "TVModel"));
                        } else if ("keycodeEnter".equals(tagName)) {
                            // A child tag that appears outside any TV element meets a null
                            // currentRemoteControl. The resulting exception is caught below and
                            // ends parsing with the entries collected so far.
                            currentRemoteControl.setKeycodeEnter(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("keycodeBack".equals(tagName)) {
                            currentRemoteControl.setKeycodeBack(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("dpadUp".equals(tagName)) {
                            currentRemoteControl.setDpadUp(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("dpadRight".equals(tagName)) {
                            currentRemoteControl.setDpadRight(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("dpadDown".equals(tagName)) {
                            currentRemoteControl.setDpadDown(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("dpadLeft".equals(tagName)) {
                            currentRemoteControl.setDpadLeft(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("menu".equals(tagName)) {
                            currentRemoteControl.setMenu(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("volumeUp".equals(tagName)) {
                            currentRemoteControl.setVolumeUp(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("volumeDown".equals(tagName)) {
                            currentRemoteControl.setVolumeDown(Integer.parseInt(xmlPullParser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:                            // 标签的结束标签
                        if ("TV".equals(xmlPullParser.getName())) {
                            // The null check means a stray closing TV tag with no open entry adds
                            // nothing.
                            if (currentRemoteControl != null) {
                                remoteControlEvents.add(currentRemoteControl);
                                currentRemoteControl = null;
                            }
                        }
                        break;
                }

                // 下一个事件类型
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            is.close();
        }
        // On failure this still returns the partial list built before the exception.
        Log.d("readXml", "remoteControlEvents = " + remoteControlEvents);
        return remoteControlEvents;
    }

    /**
     * 写入到SD卡根目录下游戏手柄XML配置文件
     */
    public boolean writeXMLForGamePad(List<GamePadControlEvent> gamePadControlEvents) {
        // Writing is attempted only when storage is reported as mounted. Otherwise the method
        // returns false without touching the file.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard根目录
            // FileOutputStream truncates any existing file, so the whole list replaces the
            // previous contents.
            File file = new File(sdCardDir, "GamePadControlDivce.xml");
            XmlSerializer serializer = Xml.newSerializer();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                serializer.setOutput(fos, "UTF-8");
                // The true argument writes standalone="yes" into the XML declaration.
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "GamePadModels");
                for (GamePadControlEvent event : gamePadControlEvents) {
                    serializer.startTag(null, "GamePadModel");
                    // Concatenating with an empty string turns a null device name into the text
                    // "null". A later read then returns the string "null", not null.
                    serializer.attribute(null, "exDeviceName", event.exDeviceName + "");
                    serializer.startTag(null, "dpadUp");
                    serializer.text(event.dpadUp + "");
                    serializer.endTag(null, "dpadUp");

                    serializer.startTag(null, "dpadRight");
                    serializer.text(event.dpadRight + "");
                    serializer.endTag(null, "dpadRight");

                    serializer.startTag(null, "dpadDown");
                    serializer.text(event.dpadDown + "");
                    serializer.endTag(null, "dpadDown");

                    serializer.startTag(null, "dpadLeft");
                    serializer.text(event.dpadLeft + "");
                    serializer.endTag(null, "dpadLeft");

                    // Elements are written in a fixed order that differs from the reader's checks.
                    // This is harmless because the reader matches by name.
                    serializer.startTag(null, "buttonMenu");
                    serializer.text(event.buttonMenu + "");
                    serializer.endTag(null, "buttonMenu");

                    serializer.startTag(null, "keycodeBack");
                    serializer.text(event.buttonBack + "");
                    serializer.endTag(null, "keycodeBack");

                    serializer.startTag(null, "buttonThumbL");
                    serializer.text(event.buttonThumbL + "");
                    serializer.endTag(null, "buttonThumbL");

                    serializer.startTag(null, "buttonThumbR");
                    serializer.text(event.buttonThumbR + "");
                    serializer.endTag(null, "buttonThumbR");

                    serializer.startTag(null, "buttonA");
                    serializer.text(event.buttonA + "");
                    serializer.endTag(null, "buttonA");

                    serializer.startTag(null, "buttonB");
                    serializer.text(event.buttonB + "");
                    serializer.endTag(null, "buttonB");

                    serializer.startTag(null, "buttonX");
                    serializer.text(event.buttonX + "");
                    serializer.endTag(null, "buttonX");

                    serializer.startTag(null, "buttonY");
                    serializer.text(event.buttonY + "");
                    serializer.endTag(null, "buttonY");

                    serializer.startTag(null, "buttonL1");
                    serializer.text(event.buttonL1 + "");
                    serializer.endTag(null, "buttonL1");

                    serializer.startTag(null, "buttonL2");
                    serializer.text(event.buttonL2 + "");
                    serializer.endTag(null, "buttonL2");

                    serializer.startTag(null, "buttonR1");
                    serializer.text(event.buttonR1 + "");
                    serializer.endTag(null, "buttonR1");

                    serializer.startTag(null, "buttonR2");
                    serializer.text(event.buttonR2 + "");
                    serializer.endTag(null, "buttonR2");

                    serializer.startTag(null, "buttonStart");
                    serializer.text(event.buttonStart + "");
                    serializer.endTag(null, "buttonStart");

                    serializer.endTag(null, "GamePadModel");
                }
                serializer.endTag(null, "GamePadModels");
                serializer.endDocument();
                fos.flush();
                fos.close();
                // True is returned only after the document has been completed, flushed and closed.
                // Any serializer or I/O exception falls through to false instead.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 写入到SD卡根目录下遥控器XML配置文件
     */
    public boolean writeXMLForRemote(List<RemoteControlEvent> remoteControlEvents) {
        // Same mount gate as the game pad writer: an unmounted card yields false with no file
        // created.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard根目录
            File file = new File(sdCardDir, "RemoteControlDivce.xml");
            XmlSerializer serializer = Xml.newSerializer();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                serializer.setOutput(fos, "UTF-8");
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "TVModels");
                for (RemoteControlEvent event : remoteControlEvents) {
                    serializer.startTag(null, "TV");
                    // A null model name is written as the text "null", for the same reason as in
                    // the game pad writer.
                    serializer.attribute(null, "TVModel", event.TVModel + "");
                    serializer.startTag(null, "dpadUp");
                    serializer.text(event.dpadUp + "");
                    serializer.endTag(null, "dpadUp");
                    serializer.startTag(null, "dpadRight");
                    serializer.text(event.dpadRight + "");
                    serializer.endTag(null, "dpadRight");
                    serializer.startTag(null, "dpadDown");
                    serializer.text(event.dpadDown + "");
                    serializer.endTag(null, "dpadDown");
                    serializer.startTag(null, "dpadLeft");
                    serializer.text(event.dpadLeft + "");
                    serializer.endTag(null, "dpadLeft");
                    serializer.startTag(null, "menu");
                    serializer.text(event.menu + "");
                    serializer.endTag(null, "menu");
                    serializer.startTag(null, "keycodeBack");
                    serializer.text(event.keycodeBack + "");

                    serializer.endTag(null, "keycodeBack");
                    serializer.startTag(null, "volumeUp");
                    serializer.text(event.volumeUp + "");
                    serializer.endTag(null, "volumeUp");
                    serializer.startTag(null, "volumeDown");
                    serializer.text(event.volumeDown + "");
                    serializer.endTag(null, "volumeDown");
                    // keycodeEnter is written last but read by name, so its position has no effect
                    // on loading.
                    serializer.startTag(null, "keycodeEnter");
                    serializer.text(event.keycodeEnter + "");
                    serializer.endTag(null, "keycodeEnter");
                    serializer.endTag(null, "TV");
                }
                serializer.endTag(null, "TVModels");
                serializer.endDocument();
                fos.flush();
                fos.close();
                // An empty list still produces a valid file containing only an empty TVModels
                // element.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads only the external-storage file, with no asset fallback. Each CustomControlDivce
     * element contributes one pair: its DivcesName attribute becomes the key and its text becomes
     * the value.
     */
    public Map<String, String> readXmlForCustom() throws IOException {
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(sdCardDir, "CustomControlDivce.xml");
        is = new FileInputStream(file);
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            // 获取输入流源以及编码类型
            xmlPullParser.setInput(is, "UTF-8");
            // 获得事件类型
            int eventType = xmlPullParser.getEventType();
            while (eventType != xmlPullParser.END_DOCUMENT) {
                // Only start tags are handled. The root CustomControlDivces element and all other
                // events are skipped.
                switch (eventType) {
                    case XmlPullParser.START_TAG:    // 标签解析
                        String tagName = xmlPullParser.getName();    // 获取标签名字
                        // 根据不同的标签名字注解不同的属性
                        if ("CustomControlDivce".equals(tagName)) {
                            // Pairs are merged into the existing map rather than into a new one. A
                            // name that appears twice keeps the later text, and names missing from
                            // the file keep any value already in the map.
                            thirdPartyDevices.put(xmlPullParser.getAttributeValue(null, "DivcesName"), xmlPullParser.nextText());
                        }
                        break;
                }

                // 下一个事件类型
                eventType = xmlPullParser.next();
            }
            // On error the map keeps whatever pairs were added before the failure.
        } catch (Exception e1) {
            e1.printStackTrace();

        } finally {
            is.close();
        }
        return thirdPartyDevices;
    }

    /**
     * 写入到SD卡根目录下第三方设备XML配置文件
     */
    public boolean writeXMLForCustom(Map<String, String> thirdPartyDevices) {
        // The map parameter shadows the field, so the caller's map is what gets written.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard根目录
            File file = new File(sdCardDir, "CustomControlDivce.xml");
            XmlSerializer serializer = Xml.newSerializer();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                serializer.setOutput(fos, "UTF-8");
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "CustomControlDivces");
                // Entries are written in the map's own iteration order. An empty map yields just
                // the empty root element.
                Set<Map.Entry<String, String>> set = thirdPartyDevices.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mapentry = iterator.next();
                    serializer.startTag(null, "CustomControlDivce");
                    // Both key and value go through string concatenation, so a null key or value
                    // is written as the text "null".
                    serializer.attribute(null, "DivcesName", mapentry.getKey() + "");
                    serializer.text(mapentry.getValue() + "");
                    serializer.endTag(null, "CustomControlDivce");
                }
                serializer.endTag(null, "CustomControlDivces");
                serializer.endDocument();
                fos.flush();
                fos.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Recursively walks filepath and records each file whose name contains keyword as given or in
     * upper case. For example, with keyword "abc", both "xabcx" and "ABC.txt" match but "Abc.txt"
     * does not.
     */
    private void searchFile(String keyword, File filepath) {
        // The mount state is checked again at every level of recursion, not just at the top.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File[] files = filepath.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Unreadable directories are skipped rather than descended into.
                        if (file.canRead())
                            searchFile(keyword, file);
                    } else {
                        try {
                            if (file.getName().indexOf(keyword) > -1
                                    || file.getName().indexOf(
                                    keyword.toUpperCase()) > -1) {
                                // Each match gets a new row holding its number, name, path and
                                // size in bytes. index then advances, so matches are numbered 0,
                                // 1, 2, and so on in walk order.
                                rowItem = new HashMap<String, Object>();
                                rowItem.put("number", index);
                                rowItem.put("bookName", file.getName());
                                rowItem.put("path", file.getPath());
                                rowItem.put("size", file.length());
                                index++;
                            }
                        } catch (Exception e) {
                            // A failure on one file shows a short toast and the walk moves on to
                            // the next entry.
                            Toast.makeText(context, "查找发生错误", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            }
        }
    }


}
