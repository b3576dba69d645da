<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a PNML file (any namespace, nodes on the net or on its pages) into the object list the
	pnml.loader parsers read: pnml/net holding the net's tokenType/text, then places and transitions
	(id; name/text, position, dimension, initialMarking/text, capacity/text and the continuous
	values under toolspecific) and arcs (id, source, target, name and inscription as attributes;
	toolspecific/inscriptionContinuous/text). Without pnml/net the list has no net, so the loader
	refuses the file. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/">
		<pnml>
			<xsl:for-each select="*[local-name()='pnml']/*[local-name()='net'][1]">
				<net id="{@id}">
					<tokenType><text><xsl:choose>
						<xsl:when test=".//*[local-name()='tokenType'][normalize-space(*[local-name()='text'])='continuous']">continuous</xsl:when>
						<xsl:otherwise>discrete</xsl:otherwise>
					</xsl:choose></text></tokenType>
					<xsl:apply-templates select=".//*[local-name()='place' or local-name()='transition' or local-name()='arc']
						[parent::*[local-name()='net' or local-name()='page']]"/>
				</net>
			</xsl:for-each>
		</pnml>
	</xsl:template>

	<xsl:template match="*">
		<xsl:variable name="g" select="*[local-name()='graphics']"/>
		<xsl:variable name="t" select="*[local-name()='toolspecific']"/>
		<xsl:element name="{local-name()}">
			<xsl:copy-of select="@id"/>
			<name><text><xsl:value-of select="*[local-name()='name']/*[local-name()='text']"/></text></name>
			<position x="{$g/*[local-name()='position']/@x}" y="{$g/*[local-name()='position']/@y}"/>
			<dimension x="{$g/*[local-name()='dimension']/@x}" y="{$g/*[local-name()='dimension']/@y}"/>
			<initialMarking><text><xsl:value-of select="normalize-space(*[local-name()='initialMarking']/*[local-name()='text'])"/></text></initialMarking>
			<capacity><text><xsl:value-of select="normalize-space(*[local-name()='capacity']/*[local-name()='text'])"/></text></capacity>
			<toolspecific>
				<initialMarkingContinuous><text><xsl:value-of select="normalize-space($t/*[local-name()='initialMarkingContinuous']/*[local-name()='text'])"/></text></initialMarkingContinuous>
				<capacityContinuous><text><xsl:value-of select="normalize-space($t/*[local-name()='capacityContinuous']/*[local-name()='text'])"/></text></capacityContinuous>
			</toolspecific>
		</xsl:element>
	</xsl:template>

	<xsl:template match="*[local-name()='arc']">
		<arc id="{@id}" source="{@source}" target="{@target}" name="{*[local-name()='name']/*[local-name()='text']}"
			inscription="{normalize-space(*[local-name()='inscription']/*[local-name()='text'])}">
			<toolspecific>
				<inscriptionContinuous><text><xsl:value-of select="normalize-space(*[local-name()='toolspecific']/*[local-name()='inscriptionContinuous']/*[local-name()='text'])"/></text></inscriptionContinuous>
			</toolspecific>
		</arc>
	</xsl:template>
</xsl:stylesheet>
