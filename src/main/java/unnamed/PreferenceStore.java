package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.w3c.dom.Element;

/**
 * This class is for storing the action key of an Action.
 * 
 */
public class PreferenceStore {
	
	@SuppressWarnings("unchecked")
	public static void save(boolean quit) {
		// The file is overwritten from the start; an exception leaves it partly written, and the
		// writer is closed all the same.
		try (FileWriter fstream = new FileWriter(AppSettings.preferencesFile);
				BufferedWriter bufferedWriter = new BufferedWriter(fstream)) {
			XmlDocument xmlDoc = new XmlDocument(bufferedWriter);
			Element root = xmlDoc.createRoot("preferences");
			// Persistent preferences are written first and rendering preferences after them, in
			// list order.
			for(SerializableItem preference : (ArrayList<SerializableItem>) AppSettings.persistentPreferences){
				root.appendChild(preference.toDomElement(xmlDoc));	
			}
			if(quit){
				for(SerializableItem renderingPreference : (ArrayList<SerializableItem>) AppSettings.renderingPreferences){
					// onExit runs on each rendering preference only when quitting, just before
					// that preference is serialized.
					renderingPreference.onExit();
					root.appendChild(renderingPreference.toDomElement(xmlDoc));	
				}
			}else{
				for(SerializableItem renderingPreference : (ArrayList<SerializableItem>) AppSettings.renderingPreferences){
					root.appendChild(renderingPreference.toDomElement(xmlDoc));	
				}
			}
			xmlDoc.write();
			bufferedWriter.close();
			fstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void load() {
		// With no preferences file nothing is loaded and the current values stay as they are.
		if(AppSettings.preferencesFile.exists()){
			try (FileReader fileReader = new FileReader(AppSettings.preferencesFile);
					BufferedReader bufferedReader = new BufferedReader(fileReader)) {
				SAXBuilder saxBuilder = new SAXBuilder(false);
				// the preferences file needs no external entities
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document document = saxBuilder.build(bufferedReader);
				org.jdom.Element elementRoot = document.getRootElement();
				
				List<org.jdom.Element> childList = elementRoot.getChildren();
				for(Object cn : childList){
					org.jdom.Element childElement=(org.jdom.Element)cn;
					String it = childElement.getAttributeValue("name");
					// load restores only rendering preferences; loadAll also restores persistent
					// ones.
					for(SerializableItem preference : (ArrayList<SerializableItem>) AppSettings.renderingPreferences){
						// Children are matched to preferences by their name attribute; a child
						// with no name matches none, and duplicate labels all load the same
						// element.
						if(preference.getLabel().equals(it)){
							preference.loadFromXml(childElement);
						}
					}
				}
				bufferedReader.close();
				fileReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (JDOMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void loadAll() {
		if(AppSettings.preferencesFile.exists()){
			try (FileReader fileReader = new FileReader(AppSettings.preferencesFile);
					BufferedReader bufferedReader = new BufferedReader(fileReader)) {
				SAXBuilder saxBuilder = new SAXBuilder(false);
				// the preferences file needs no external entities
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document document = saxBuilder.build(bufferedReader);
				org.jdom.Element elementRoot = document.getRootElement();
				
				List<org.jdom.Element> childList = elementRoot.getChildren();
				for(Object cn : childList){
					org.jdom.Element childElement=(org.jdom.Element)cn;
					String it = childElement.getAttributeValue("name");
					for(SerializableItem preference : (ArrayList<SerializableItem>) AppSettings.persistentPreferences){
						if(preference.getLabel().equals(it)){
							preference.loadFromXml(childElement);
						}
					}
					for(SerializableItem renderingPreference : (ArrayList<SerializableItem>) AppSettings.renderingPreferences){
						if(renderingPreference.getLabel().equals(it)){
							renderingPreference.loadFromXml(childElement);
						}
					}
				}
				bufferedReader.close();
				fileReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (JDOMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private int index;
	private TextValue title;
	private TextValue label;
	private TextValue key;
	
	public PreferenceStore() {}
	
	/**
	 * The constructor of the PreferenceStore
	 * @param index the index of the setting
	 * @param title the title of the preference
	 * @param label the label of the preference
	 */
	public PreferenceStore(int index, TextValue title, TextValue label){
		// The key starts at the default value until setKey replaces it.
		key=TextValue.defaultValue();
		this.index=index;
		this.title=title;
		this.label=label;
	}
	
	/**
	 * This method sets the action key of the setting.
	 * @param key the new action key as TextValue
	 */
	public void setKey(TextValue key){
		this.key=key;
	}

	/**
	 * This method returns the setting index.
	 * @return the setting index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * This method returns the setting title as TextValue.
	 * @return the setting title as TextValue
	 */
	public TextValue getTitle() {
		return title;
	}
	
	/**
	 * This method returns the setting label.
	 * @return the label as TextValue
	 */
	public TextValue getLabel() {
		return label;
	}

	/**
	 * This method returns the current action key of the setting as TextValue.
	 * @return the current action key as TextValue
	 */
	public TextValue getKey() {
		return key;
	}
}
