Orthographic 3D Scene
<preferences>
  <float name="bonds_length" value="30.0"/>
  <float name="bonds_line_thickness" value="2.0"/>
  <float name="bonds_bold_thickness" value="6.0"/>
  <float name="bonds_wedge_thickness" value="8.0"/>
  <float name="atoms_label_buffer" value="3.0"/>
  <boolean name="elements_draw_circles" value="true"/>
  <boolean name="bonds_use_gradient" value="true"/>
  <fonts name="display_font">
    <font family="Arial" size="14"/>
    <font family="Helvetica" size="14"/>
    <font family="Nimbus Sans" size="14"/>
    <font family="SansSerif" size="14"/>
  </fonts>
</preferences>
