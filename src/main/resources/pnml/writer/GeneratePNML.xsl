<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the net DOM built by PNMLParserDiscrete/PNMLParserContinuous (place, transition and arc
	elements carrying their values as attributes) into PNML; continuous values and the token type
	go under toolspecific. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.pnml.org/version-2009/grammar/pnml">
	<xsl:output method="xml" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/">
		<pnml>
			<xsl:for-each select="*/*[local-name()='net']">
				<net id="{@id}" type="http://www.pnml.org/version-2009/grammar/ptnet">
					<page id="page0">
						<xsl:apply-templates select="*[local-name()='place']"/>
						<xsl:apply-templates select="*[local-name()='transition']"/>
						<xsl:apply-templates select="*[local-name()='arc']"/>
					</page>
				</net>
			</xsl:for-each>
		</pnml>
	</xsl:template>

	<xsl:template match="*">
		<xsl:element name="{local-name()}">
			<xsl:copy-of select="@id|@source|@target"/>
			<xsl:for-each select="@label[string(.)]">
				<name><text><xsl:value-of select="."/></text></name>
			</xsl:for-each>
			<xsl:if test="@positionX">
				<graphics>
					<position x="{@positionX}" y="{@positionY}"/>
					<dimension x="{@dimensionX}" y="{@dimensionY}"/>
				</graphics>
			</xsl:if>
			<xsl:for-each select="(@initialMarking|@capacity|@inscription)[string(.)]">
				<xsl:element name="{local-name()}"><text><xsl:value-of select="."/></text></xsl:element>
			</xsl:for-each>
			<xsl:if test="@tokenType">
				<toolspecific tool="PetriNet" version="1.0">
					<xsl:for-each select="(@tokenType|@initialMarkingContinuous|@capacityContinuous|@inscriptionContinuous)[string(.)]">
						<xsl:element name="{local-name()}"><text><xsl:value-of select="."/></text></xsl:element>
					</xsl:for-each>
				</toolspecific>
			</xsl:if>
		</xsl:element>
	</xsl:template>
</xsl:stylesheet>
