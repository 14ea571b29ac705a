Adv. Synth. Catal.
<preferences>
  <float name="bonds_length" value="17.0"/>
  <float name="bonds_line_thickness" value="0.75"/>
  <float name="bonds_bold_thickness" value="2.4"/>
  <float name="bonds_hash_spacing" value="2.7"/>
  <float name="bonds_hash_width" value="0.75"/>
  <float name="bonds_unsaturated_spacing_relative" value="0.15"/>
  <float name="bonds_wedge_thickness" value="2.4"/>
  <float name="atoms_label_buffer" value="1.6"/>
  <fonts name="display_font">
    <font family="Arial" size="10"/>
    <font family="Helvetica" size="10"/>
    <font family="Nimbus Sans" size="10"/>
    <font family="SansSerif" size="10"/>
  </fonts>
  <int name="page_width" value="595"/>
  <int name="page_height" value="842"/>
</preferences>
