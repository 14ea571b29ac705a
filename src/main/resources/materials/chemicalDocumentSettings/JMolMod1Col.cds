J. Mol. Model. (1 column)
<preferences>
  <float name="bonds_length" value="12.0"/>
  <float name="bonds_line_thickness" value="0.5"/>
  <float name="bonds_bold_thickness" value="1.6"/>
  <float name="bonds_hash_spacing" value="2.0"/>
  <float name="bonds_hash_width" value="0.5"/>
  <float name="bonds_unsaturated_spacing_relative" value="0.18"/>
  <float name="bonds_wedge_thickness" value="1.6"/>
  <float name="atoms_label_buffer" value="1.4"/>
  <fonts name="display_font">
    <font family="Arial" size="8"/>
    <font family="Helvetica" size="8"/>
    <font family="Nimbus Sans" size="8"/>
    <font family="SansSerif" size="8"/>
  </fonts>
  <int name="page_width" value="238"/>
  <int name="page_height" value="842"/>
</preferences>
