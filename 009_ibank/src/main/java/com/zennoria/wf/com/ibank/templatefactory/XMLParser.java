/*
 * Builds a TradeTemplate object tree from an XML configuration read through the DOM helpers of
 * DomXMLParser. getTradeTemplate triggers parseXML once, which reads the root DESC and the global
 * PARAMS and then turns each TRADE element into a Trade. parseTrade attaches optional PARAMS,
 * HOSTRETURN, FILELIST and FIELDLIST sections. Each child object is given its owner in its
 * constructor and is also added to that owner's list or setter. Each parse level records a step
 * label and rethrows failures with it, so one message shows the path to the failing element.
 */
package com.zennoria.wf.com.ibank.templatefactory;

import com.zennoria.wf.com.ibank.common.template.DetailList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.FieldList;
import com.zennoria.wf.com.ibank.common.template.FileList;
import com.zennoria.wf.com.ibank.common.template.HostReturn;
import com.zennoria.wf.com.ibank.common.template.Param;
import com.zennoria.wf.com.ibank.common.template.Params;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.common.template.TradeTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLParser extends DomXMLParser{
    
    /**
     * Cached parse result; it stays null until the first successful getTradeTemplate call.
     */
    private TradeTemplate tradeTemplate = null;
    private String xmlName = null;
    /**
     * The only source parseXML reads, set by either constructor.
     */
    private InputStream configStream = null;
    
    /**
     * Opens the file at construction, so a missing path fails here with a FileNotFoundException
     * rather than at parse time.
     */
    public XMLParser(String XMLName) throws MalformedURLException, IOException{
        this.xmlName = XMLName;
        File f = new File(xmlName);
        configStream = new FileInputStream(f);

    }
    
    /**
     * The stream is kept as given and is not read until getTradeTemplate runs.
     */
    public XMLParser(InputStream in){
        configStream = in;

    }

    /**
     * The first successful call parses configStream and stores the template; later calls return it.
     */
    public TradeTemplate getTradeTemplate() throws Exception{
        // Later calls skip parsing and return the same cached instance.
        if (tradeTemplate == null){
            try{
                parseXML();
            }catch (Exception e){
                // parseXML assigns the field before it finishes, so this reset keeps a partly
                // built template from being cached and returned.
                tradeTemplate = null;
                throw e;
            }
        }
        return tradeTemplate;
    }

    /*
     * 
     * 解析XML配置文件
     */
    private void parseXML() throws ParserConfigurationException, SAXException, IOException, Exception{
    	// Updated before each stage so the wrapping catch blocks can say where parsing stopped.
    	String step="tradeTemplate";
    	try{
	        Element root = getRootElement(configStream);
	        // The template is the root of the tree, so it has no owner and gets null.
	        tradeTemplate = new TradeTemplate(null);
	        parseRoot(tradeTemplate,root);
	
	        /*
	         * 处理全局变量
	         */
	        step="params";
	        // Global parameters are read from the PARAMS element found under the root.
	        Element e = getNodeByName(root,"PARAMS");
	        Params params = new Params(tradeTemplate);
	        tradeTemplate.setParams(params);
	        parseParams(params,e);
	
	        /*
	         * 交易列表
	         */
	        step="trade";
	        // Each TRADE is handled in document order, and its index becomes part of the step
	        // label.
	        NodeList nl = getNodeListByName(root,"TRADE");
	        List<Trade> ts = tradeTemplate.getTrades();
	        for(int i=0;i<nl.getLength();i++){
	        	step="trade: "+i;
	            Trade trade = new Trade(tradeTemplate);
	            // The trade is added to the list before its attributes are read.
	            ts.add(trade);
	            trade.setId(getAttribute((Element)nl.item(i),"ID"));
	            trade.setName(getAttribute((Element)nl.item(i),"NAME"));
	            trade.setCode(getAttribute((Element)nl.item(i),"CODE"));
	            trade.setCrc(getAttribute((Element)nl.item(i),"CRC"));
	            trade.setDesc(getAttribute((Element)nl.item(i),"DESC"));
	            trade.setType(getAttribute((Element)nl.item(i),"TYPE"));
	            // Absent or empty numeric attributes default through isNull, and a non-numeric
	            // value makes Integer.valueOf throw, which the catch at 108 wraps. For example,
	            // INSERT="1" gives 1 and a missing INSERT gives 0.
	            trade.setInsert(isNull(getAttribute((Element)nl.item(i),"INSERT"))?0:Integer.valueOf(getAttribute((Element)nl.item(i),"INSERT")).intValue());
	            trade.setTrace(isNull(getAttribute((Element)nl.item(i),"TRACE"))?0:Integer.valueOf(getAttribute((Element)nl.item(i),"TRACE")).intValue());
	            trade.setDebug(isNull(getAttribute((Element)nl.item(i),"DEBUG"))?0:Integer.valueOf(getAttribute((Element)nl.item(i),"DEBUG")).intValue());
	            // RANDOM defaults to 50 instead of 0, so a missing RANDOM gives 50 and RANDOM="20"
	            // gives 20.
	            trade.setRandom(isNull(getAttribute((Element)nl.item(i),"RANDOM"))?50:Integer.valueOf(getAttribute((Element)nl.item(i),"RANDOM")).intValue());
	            parseTrade(trade,(Element)nl.item(i));
	        }
    	}catch (ParserConfigurationException e) {
    		// Each catch keeps the checked exception type but prefixes the step. A bad FIELD
    		// inside the third trade reads "parseXML Step=trade: 2, parseFieldList Step=field:1,
    		// ...".
    		throw new ParserConfigurationException("parseXML Step="+step+", "+e.getMessage());
    	}catch (SAXException e) {
    		throw new SAXException("parseXML Step="+step+", "+e.getMessage());
    	}catch (IOException e) {
    		throw new IOException("parseXML Step="+step+", "+e.getMessage());
    	}catch (Exception e) {
    		// Runtime errors such as NumberFormatException or ClassCastException arrive here and
    		// are rethrown as a plain Exception.
    		throw new Exception("parseXML Step="+step+", "+e.getMessage());
    	}
        
    }
    
    /*
     * 解析配置文件根节点
     */
    private void parseRoot(TradeTemplate tradeTemplate,Element root){
        tradeTemplate.setDesc(getAttribute(root,"DESC"));
    }
    
    /*
     * 解析PARAMS节点下的PARAM节点，放入params中
     */
    private void parseParams(Params params,Element e){
        // Shared by the global and per-trade PARAMS. Each PARAM becomes a Param owned by the given
        // Params and keeps its order.
        NodeList nl = getNodeListByName(e,"PARAM");
        List<Param> ps = params.getParams();
        for(int i=0;i<nl.getLength();i++){
            Param param = new Param(params);
            param.setName(getAttribute((Element)nl.item(i),"NAME"));
            param.setValue(getAttribute((Element)nl.item(i),"VALUE"));
            param.setDesc(getAttribute((Element)nl.item(i),"DESC"));
            ps.add(param);
        }
    }
    
    private void parseTrade(Trade trade,Element e)throws Exception{
        
        // Every section is optional, and when getNodeByName yields null that section is skipped
        // and its setter is never called.
        Element eq = getNodeByName(e,"PARAMS");
        if (eq != null){
            Params params = new Params(trade);
            trade.setParams(params);
            parseParams(params,eq);
        }
        
        Element eh = getNodeByName(e,"HOSTRETURN");
        if (eh != null){
            HostReturn hostReturn = new HostReturn(trade);
            trade.setHostReturn(hostReturn);
            parseHostReturn(hostReturn,eh);
        }
        
        Element ef = getNodeByName(e,"FILELIST");
        if (ef != null){
            FileList fileList = new FileList(trade);
            trade.setFileList(fileList);
            parseFileList(fileList,ef);
        }
        
        Element efd = getNodeByName(e,"FIELDLIST");
        if (efd != null){
            FieldList fieldList = new FieldList(trade);
            trade.setFieldList(fieldList);
            parseFieldList(fieldList,efd);
        }
        
    }
    
    /**
     * Copies the four attributes as raw strings without conversion.
     */
    private void parseHostReturn(HostReturn hostReturn,Element e){
        hostReturn.setRet(getAttribute(e,"RET"));
        hostReturn.setSeqno(getAttribute(e,"SEQNO"));
        hostReturn.setCode(getAttribute(e,"CODE"));
        hostReturn.setMsg(getAttribute(e,"MSG"));
    }
    
    private void parseFileList(FileList fileList,Element e){
        NodeList nl = getNodeListByName(e,"FILE");
        // The fully qualified name is needed because java.io.File is imported under the same
        // simple name.
        List<com.zennoria.wf.com.ibank.common.template.File> fs = fileList.getFiles();
        for(int i=0;i<nl.getLength();i++){
            com.zennoria.wf.com.ibank.common.template.File file = new com.zennoria.wf.com.ibank.common.template.File(fileList);
            file.setTag(getAttribute((Element)nl.item(i),"TAG"));
            file.setValid(getAttribute((Element)nl.item(i),"VALID"));
            file.setName(getAttribute((Element)nl.item(i),"NAME"));
            fs.add(file);
        }
    }
    /***
     * 将FIELDLIST节点解析成field对象,放入到fieldList对象中的fields和detailLists中
     * @param fieldList fieldList项自定义的对象
     * @param e 需要解析的XML文件对应的Element对象
     * @throws Exception
     */
    private void parseFieldList(FieldList fieldList,Element e)throws Exception{
    	// This step label is nested inside the caller's "trade: i" label when the error is
    	// rethrown.
    	String step="fieldList";
    	try{
    		//解析fieldList
	        NodeList nl = getNodeListByName(e,"FIELD");
	        List<Field> fs = fieldList.getFields();
	        step="field";
	        for(int i=0;i<nl.getLength();i++){
	        	step="field:"+i;
	        	Element fieldNode=(Element)nl.item(i);
	        	String fieldName=getAttribute(fieldNode,"NAME");
	        	// Names already added to this FieldList are looked up first, so a second FIELD
	        	// with NAME="amt" throws instead of being added.
	        	if(fieldList.getFieldByName(fieldName)!=null){
	        		throw new Exception("Field的NAME属性不允许重复:"+fieldName);
	        	}
	            Field field = new Field(fieldList);
	            field.setName(fieldName);
	            field.setKey(getAttribute(fieldNode,"KEY"));
	            field.setColumn(getAttribute(fieldNode,"COLUMN"));
	            field.setColumnType(getAttribute(fieldNode,"COLUMNTYPE"));
	            field.setType(getAttribute(fieldNode,"TYPE"));
	            // The check ignores case, so "LONG" and "string" pass, while "int" throws with the
	            // field name in the message.
	            if(!(field.getType().equalsIgnoreCase("long")||field.getType().equalsIgnoreCase("String"))){
	            	throw new Exception("解析Field["+field.getName()+"]时出错：Field的Type属性只能是string或long，不能是 "+field.getType());
	            }
	            // LEN, ISFIX and DIRECT default to 0 when absent or empty.
	            field.setLen(isNull(getAttribute(fieldNode,"LEN"))?0:Integer.valueOf(getAttribute(fieldNode,"LEN")).intValue());
	            field.setValue(getAttribute(fieldNode,"VALUE"));
	            field.setIsfix(isNull(getAttribute(fieldNode,"ISFIX"))?0:Integer.valueOf(getAttribute(fieldNode,"ISFIX")).intValue());
	            field.setMemo(getAttribute(fieldNode,"MEMO"));
	            field.setDirect(isNull(getAttribute(fieldNode,"DIRECT"))?0:Integer.valueOf(getAttribute(fieldNode,"DIRECT")).intValue());
	            fs.add(field);
	        }
	        //解析detailList
	        NodeList detaillistNL = getNodeListByName(e,"DETAILLIST");
	        List<DetailList> detailLists = fieldList.getDetailLists();
	        step="detailList";
	        for(int i=0;i<detaillistNL.getLength();i++){
	        	step="detailList:"+i;
	        	Element detaillistNode=(Element)detaillistNL.item(i);
	        	DetailList detailList=new DetailList(fieldList);
	        	
	        	String index=getAttribute(detaillistNode,"INDEX");
	        	// A DETAILLIST whose INDEX names no parsed FIELD stops the whole parse.
	        	if(fieldList.getFieldByName(index)==null){//详情列表没有关联
	        		throw new Exception("DETAILLIST没有关联到field:");
	        	}else{
	        		//添加DetailList的属性
	        		detailList.setIndex(index);
	        		detailList.setName(getAttribute(detaillistNode,"NAME"));
	        		detailList.setKey(getAttribute(detaillistNode,"KEY"));
	        	}
	        	//将节点下的DETAIL节点解析出来，放入到detailList的methodfields字段中
	        	addDetailToDetailList(detailList,detaillistNode);
	        	//将detailList放入到fieldList的detailLists中
	        	detailLists.add(detailList);
	        }
    	}catch (Exception e2) {
    		// The original exception type is lost here, and only its message survives inside the
    		// new prefix.
    		throw new Exception("parseFieldList Step="+step+", "+e2.getMessage());
    	}
    }
    
    /**
     * 将e中的代表列表详情域的节点拉放入到detaillist对象下的字段methodfields
     * detailList项自定义的对象
     * @param detailList 代表DetailList了，由parseFieldList创建
     * @param e 需要解析的XML文件对应的Element对象
     */
    private void addDetailToDetailList(DetailList detailList ,Element e)throws Exception{
    	// Each DETAIL becomes a Field owned by the DetailList instead of the FieldList, so it is
    	// not counted by the FieldList's name lookup.
    	String step="detaillist";
    	try{
	        NodeList nl = getNodeListByName(e,"DETAIL");
	        List<Field> fs = detailList.getMethodfields();
	        step="item";
	        for(int i=0;i<nl.getLength();i++){
	        	step="item:"+i;
	        	Element fieldNode=(Element)nl.item(i);
	        	String fieldName=getAttribute(fieldNode,"NAME");
	        	// Unlike FIELD, a repeated DETAIL NAME is not checked and is added again.
	        	Field field = new Field(detailList);
	            field.setName(fieldName);
	            field.setKey(getAttribute(fieldNode,"KEY"));
	            field.setColumn(getAttribute(fieldNode,"COLUMN"));
	            field.setColumnType(getAttribute(fieldNode,"COLUMNTYPE"));
	            field.setType(getAttribute(fieldNode,"TYPE"));
	            // The same long or string rule as for FIELD applies to DETAIL.
	            if(!(field.getType().equalsIgnoreCase("long")||field.getType().equalsIgnoreCase("String"))){
	            	throw new Exception("解析Field["+field.getName()+"]时出错：Field的Type属性只能是string或long，不能是 "+field.getType());
	            }
	            field.setLen(isNull(getAttribute(fieldNode,"LEN"))?0:Integer.valueOf(getAttribute(fieldNode,"LEN")).intValue());
	            field.setValue(getAttribute(fieldNode,"VALUE"));
	            field.setIsfix(isNull(getAttribute(fieldNode,"ISFIX"))?0:Integer.valueOf(getAttribute(fieldNode,"ISFIX")).intValue());
	            field.setMemo(getAttribute(fieldNode,"MEMO"));
	            field.setDirect(isNull(getAttribute(fieldNode,"DIRECT"))?0:Integer.valueOf(getAttribute(fieldNode,"DIRECT")).intValue());
	            fs.add(field);
	        }
    	}catch (Exception e2) {
    		// The prefix reads parseFieldList, so a nested failure shows as "parseFieldList
    		// Step=detailList:0, parseFieldList Step=item:3, ...".
    		throw new Exception("parseFieldList Step="+step+", "+e2.getMessage());
    	}
    }
    
    
    /**
     * Treats null and empty the same, so callers can apply defaults whether an attribute is absent
     * or written as "".
     */
    private boolean isNull(String s){
        if(s==null || s.length()==0){
            return true;
        }else{
            return false;
        }
    }
    
}
